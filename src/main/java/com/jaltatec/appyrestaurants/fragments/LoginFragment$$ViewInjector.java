/*
 * Wires the login screen's views into LoginFragment once its layout is inflated, and clears them
 * again on teardown. inject looks up each required view in source and casts it into the matching
 * field of target. It also attaches click listeners that forward to the fragment's handlers for
 * the login button, the cancel button and the terms label. reset nulls the same fields. Both
 * methods run the BaseFragment injector first, so inherited views are handled before this class's
 * own.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent; the description text names the field and
    // handler, so that error says which binding broke.
    view = finder.findRequiredView(source, R.id.buttonLogin, "field 'mButtonLogin' and method 'onLoginBtnClicked'");
    target.mButtonLogin = (Button) view;
    // target is final so this anonymous listener can capture it; each click ignores the view and
    // calls the fragment method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoginBtnClicked();
        }
      });
    target.mLogo = (ImageView) finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.editUsername, "field 'mUserName'");
    target.mUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.editPhone, "field 'mPhone'");
    target.mPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.editEmail, "field 'mEmail'");
    target.mEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.buttonCancel, "field 'mButtonCancel' and method 'onCancelBtnClicked'");
    target.mButtonCancel = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCancelBtnClicked();
        }
      });
    target.mTermsAgree = (CheckBox) finder.findRequiredView(source, R.id.checkBoxTOSAgree, "field 'mTermsAgree'");
    view = finder.findRequiredView(source, R.id.lblTOSAgreeStart, "field 'mTermsAgreeStart'");
    target.mTermsAgreeStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.lblTOSAgreeEnd, "field 'mTermsAgreeLink' and method 'onTermsLblClicked'");
    target.mTermsAgreeLink = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTermsLblClicked();
        }
      });
  }

  /**
   * Reached from ButterKnife.reset in onDestroyView, so the fragment keeps no references into a
   * destroyed view hierarchy.
   */
  public static void reset(LoginFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mButtonLogin = null;
    target.mLogo = null;
    target.mUserName = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mButtonCancel = null;
    target.mTermsAgree = null;
    target.mTermsAgreeStart = null;
    target.mTermsAgreeLink = null;
  }
}

/*
 * Binds HomeFragment's view fields and click handlers to an inflated view tree, and later releases
 * them. inject first lets BaseFragment$$ViewInjector bind the inherited fields. It then looks up
 * eight views by id, stores each in its field and attaches a listener that forwards clicks to one
 * fragment method. reset mirrors this: it runs the base reset and nulls the same eight fields.
 * HomeFragment reaches these through ButterKnife.inject in onCreateView and ButterKnife.reset in
 * onDestroyView.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    // The inherited fields are bound before this class's own, so a view missing from the base set
    // fails first.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws with this description when the id is absent from source, so every
    // layout that TemplateHelper can choose must contain all eight ids.
    view = finder.findRequiredView(source, R.id.buttonMap, "field 'mButtonMap' and method 'openMap'");
    target.mButtonMap = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.openMap();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonEmail, "field 'mButtonEmail' and method 'onEmail'");
    target.mButtonEmail = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonTakeAway, "field 'mButtonTakeAway' and method 'onTakeAway'");
    target.mButtonTakeAway = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onTakeAway();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonTwitter, "field 'mButtonTwitter' and method 'onFollowOnTwitter'");
    target.mButtonTwitter = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onFollowOnTwitter();
        }
      });
    // The status view is also the log-out control: clicking it opens the logout confirmation.
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus' and method 'onLogout'");
    target.mStatus = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onLogout();
        }
      });
    // The field name differs from the id: buttonBookTable is stored in mButtonBookView.
    view = finder.findRequiredView(source, R.id.buttonBookTable, "field 'mButtonBookView' and method 'onBooktable'");
    target.mButtonBookView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onBooktable();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonFacebook, "field 'mButtonFacebook' and method 'onLikeOnFacebook'");
    target.mButtonFacebook = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onLikeOnFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonCall, "field 'mButtonCall' and method 'onCall'");
    target.mButtonCall = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCall();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners attached in inject stay on the detached views.
   */
  public static void reset(HomeFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mButtonMap = null;
    target.mButtonEmail = null;
    target.mButtonTakeAway = null;
    target.mButtonTwitter = null;
    target.mStatus = null;
    target.mButtonBookView = null;
    target.mButtonFacebook = null;
    target.mButtonCall = null;
  }
}

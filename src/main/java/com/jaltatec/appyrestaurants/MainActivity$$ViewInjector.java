/*
 * Connects the activity to its four tab buttons: each one is looked up in the source view, stored
 * in the matching field, and given a click listener that passes the tapped button to
 * onTabSelected. reset sets those same four fields back to null. The text passed with each lookup
 * names the field and method that need the view, so a layout without that id fails with a readable
 * message.
 */
package com.jaltatec.appyrestaurants;

import android.view.View;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jaltatec.appyrestaurants.MainActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, so the cast and listener below never see a null
    // view. The same lookup, store, listen sequence repeats for each tab.
    view = finder.findRequiredView(source, R.id.tabHome, "field 'mTabHome' and method 'onTabSelected'");
    target.mTabHome = (com.jaltatec.appyrestaurants.widgets.BadgeRadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is cast to RadioButton, so each bound view must be one, as
          // BadgeRadioButton is.
          target.onTabSelected((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tabCoupons, "field 'mTabCoupons' and method 'onTabSelected'");
    target.mTabCoupons = (com.jaltatec.appyrestaurants.widgets.BadgeRadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTabSelected((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tabMenu, "field 'mTabMenu' and method 'onTabSelected'");
    target.mTabMenu = (com.jaltatec.appyrestaurants.widgets.BadgeRadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTabSelected((android.widget.RadioButton) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tabAbout, "field 'mTabAbout' and method 'onTabSelected'");
    target.mTabAbout = (com.jaltatec.appyrestaurants.widgets.BadgeRadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTabSelected((android.widget.RadioButton) p0);
        }
      });
  }

  /**
   * Only the tab fields are cleared; the click listeners stay on the views.
   */
  public static void reset(com.jaltatec.appyrestaurants.MainActivity target) {
    target.mTabHome = null;
    target.mTabCoupons = null;
    target.mTabMenu = null;
    target.mTabAbout = null;
  }
}

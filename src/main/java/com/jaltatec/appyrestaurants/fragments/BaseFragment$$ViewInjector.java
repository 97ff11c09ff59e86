/*
 * Empty bind and unbind hooks that each subclass injector calls before binding its own fields.
 */
package com.jaltatec.appyrestaurants.fragments;

import butterknife.ButterKnife;

public class BaseFragment$$ViewInjector {
  /**
   * BaseFragment binds no views of its own: its title bar belongs to the activity layout and is
   * looked up in onActivityCreated.
   */
  public static void inject(ButterKnife.Finder finder, BaseFragment target, Object source) {
  }

  /**
   * Nothing was bound, so nothing is cleared.
   */
  public static void reset(BaseFragment target) {
  }
}

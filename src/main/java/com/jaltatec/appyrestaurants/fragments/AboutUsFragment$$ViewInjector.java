/*
 * Binds and unbinds AboutUsFragment's list and empty view; the fragment calls inject in
 * onCreateView and reset in onDestroyView through ButterKnife.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutUsFragment$$ViewInjector {
  /**
   * Base-class views are bound first. The list and empty view are required lookups.
   */
  public static void inject(ButterKnife.Finder finder, AboutUsFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The text names the field for the error that findRequiredView raises when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (ListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
  }

  /**
   * Afterwards mList is null, which late request callbacks check for.
   */
  public static void reset(AboutUsFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mList = null;
    target.mEmptyView = null;
  }
}

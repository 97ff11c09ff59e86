/*
 * Binds a MealFragment's list view and its empty-text view by their platform ids, after the base
 * fragment's own bindings, and nulls both again in reset. Each lookup is required, so a layout
 * lacking either id makes injection fail.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MealFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MealFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (ListView) view;
  }

  public static void reset(MealFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mEmptyView = null;
    target.mList = null;
  }
}

/*
 * Binds the coupon screen's list and empty-state views onto a CouponsFragment, after
 * BaseFragment's injector has bound the inherited fields, and reset nulls them in the same order.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CouponsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CouponsFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
  }

  public static void reset(CouponsFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListView = null;
    target.mEmptyView = null;
  }
}

/*
 * Binds the confirm-order screen's list and empty-state views onto a ConfirmOrderFragment, after
 * BaseFragment's injector has bound the inherited fields, and reset nulls them in the same order.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ConfirmOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ConfirmOrderFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (ListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
  }

  public static void reset(ConfirmOrderFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mList = null;
    target.mEmptyView = null;
  }
}

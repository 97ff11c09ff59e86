/*
 * Binds the list view and its empty-state text view of a RestaurantsDialogFragment from the
 * standard Android list and empty ids. reset clears both references so the dialog no longer holds
 * the destroyed views.
 */
package com.jaltatec.appyrestaurants.dialogs;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RestaurantsDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (ListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
  }

  public static void reset(com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment target) {
    target.mList = null;
    target.mEmptyView = null;
  }
}

/*
 * Fills an OrderViewHolder with the five views of an order row: date and time, price, name, notes
 * and the remove icon. It looks each one up by resource id inside source, and reset sets every one
 * of them back to null.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class OrderAdapter$OrderViewHolder$$ViewInjector {
  /**
   * The quoted names are what findRequiredView reports when an id is missing from the row layout,
   * and each result is cast to the holder field's type.
   */
  public static void inject(ButterKnife.Finder finder, final OrderAdapter.OrderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderDateTime, "field 'mDateTime'");
    target.mDateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = (TextView) view;
    view = finder.findRequiredView(source, R.id.remove, "field 'mRemove'");
    target.mRemove = (ImageView) view;
  }

  public static void reset(OrderAdapter.OrderViewHolder target) {
    target.mDateTime = null;
    target.mPrice = null;
    target.mName = null;
    target.mNotes = null;
    target.mRemove = null;
  }
}

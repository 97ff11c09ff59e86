/*
 * Copies the five child views of a meal row into a MealViewHolder, and clears them again. inject
 * finds each view by resource id inside source and casts it to the field's widget type. reset sets
 * the same five fields back to null.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class MealAdapter$MealViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted field name is the
   * description it reports. The take and icon views are cast to ImageView, so the layout must use
   * that widget type for them.
   */
  public static void inject(ButterKnife.Finder finder, final MealAdapter.MealViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.take, "field 'mTakeAway'");
    target.mTakeAway = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) view;
  }

  public static void reset(MealAdapter.MealViewHolder target) {
    target.mName = null;
    target.mPrice = null;
    target.mDesc = null;
    target.mTakeAway = null;
    target.mIcon = null;
  }
}

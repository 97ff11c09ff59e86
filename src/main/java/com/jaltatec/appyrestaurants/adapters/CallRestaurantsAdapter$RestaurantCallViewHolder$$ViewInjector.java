/*
 * Binds the phone and name TextViews of a CallRestaurantsAdapter row holder by id from the given
 * source, and reset clears both references; a missing id makes findRequiredView fail with the
 * field's name.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class CallRestaurantsAdapter$RestaurantCallViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jaltatec.appyrestaurants.adapters.CallRestaurantsAdapter.RestaurantCallViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
  }

  public static void reset(com.jaltatec.appyrestaurants.adapters.CallRestaurantsAdapter.RestaurantCallViewHolder target) {
    target.mPhone = null;
    target.mName = null;
  }
}

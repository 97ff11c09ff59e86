/*
 * Binds the single name TextView of a restaurant row into a RestaurantViewHolder by resource id,
 * failing with the quoted field name if it is absent. reset clears it back to null.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class RestaurantsAdapter$RestaurantViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RestaurantsAdapter.RestaurantViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
  }

  public static void reset(RestaurantsAdapter.RestaurantViewHolder target) {
    target.mName = null;
  }
}

/*
 * Shows restaurants from the inherited mRestaurants list, overriding only getView so that each row
 * uses list_item_restaurant_call and shows the restaurant's phone and name.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.model.Restaurant;

import java.util.ArrayList;

public class CallRestaurantsAdapter extends RestaurantsAdapter{



	public CallRestaurantsAdapter(ArrayList<Restaurant> restaurants) {
		super(restaurants);
	}
	
	static class RestaurantCallViewHolder {
		@InjectView(R.id.phone)
		TextView mPhone;
		@InjectView(R.id.name)
		TextView mName;
		public RestaurantCallViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RestaurantCallViewHolder holder;
		// A recycled row already holds its ViewHolder in the tag; a new row is inflated and tagged
		// once, so the views are looked up only when the row is created.
		if (convertView != null) {
		    holder = (RestaurantCallViewHolder) convertView.getTag();
		  } else {
			  convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_restaurant_call, parent, false);
			holder = new RestaurantCallViewHolder(convertView);
		    convertView.setTag(holder);
		  }
		 
		// Position maps straight to the list index, with no spacer offset as in the FakeAdapter
		// subclasses.
		Restaurant restaurant = mRestaurants.get(position);
		holder.mPhone.setText(restaurant.getPhone());
		holder.mName.setText(restaurant.getName());
		return convertView;
	}
}

/*
 * Lists restaurants by name with no fake item, so list positions equal list indexes. Row views are
 * recycled through a RestaurantViewHolder stored in each view's tag.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.model.Restaurant;

import java.util.ArrayList;

public class RestaurantsAdapter extends BaseAdapter {
    /**
     * Never null after construction, since a null argument becomes an empty list.
     */
    protected ArrayList<Restaurant> mRestaurants;

    public RestaurantsAdapter(ArrayList<Restaurant> restaurants) {
        mRestaurants = restaurants;
        if (mRestaurants == null) {
            mRestaurants = new ArrayList<Restaurant>();
        }
    }

    @Override
    public int getCount() {
        return mRestaurants.size();
    }

    @Override
    public Object getItem(int position) {
        return mRestaurants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RestaurantViewHolder holder;
        // Inflation and the ButterKnife lookup happen once per row view, and recycled views bring
        // their holder in the tag.
        if (convertView != null) {
            holder = (RestaurantViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_restaurant, parent, false);
            holder = new RestaurantViewHolder(convertView);
            convertView.setTag(holder);
        }

        Restaurant restaurant = mRestaurants.get(position);
        holder.mName.setText(restaurant.getName());

        return convertView;
    }

    /**
     * Holds the row's name view, which is filled from the R.id.name annotation when the holder is
     * built.
     */
    static class RestaurantViewHolder {
        @InjectView(R.id.name)
        TextView mName;

        public RestaurantViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

/*
 * Lists orders under the fake item that FakeAdapter draws at the first position. Each row shows
 * the name, notes, price with currency, booking date and time, and a remove icon. The remove
 * icon's tag carries a Pair of the list position and the order id, and its clicks go to the
 * listener given to the constructor. getTotalPrice sums the order prices, read as text, for
 * display.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.preferences.Preferences;

import java.util.ArrayList;
import java.util.Locale;

public class OrderAdapter extends FakeAdapter {
    private ArrayList<Order> mOrders;
    /**
     * Shared by the remove icon of every row; the Pair in the clicked view's tag tells which row
     * and order were tapped.
     */
    private View.OnClickListener mOrderHandler;

    public OrderAdapter(ArrayList<Order> orders, View.OnClickListener orderHandler, int fakeBackgroundColor) {
        super(fakeBackgroundColor);
        mOrders = orders;
        // A null list becomes an empty one, so getCount always returns at least 1 for the fake
        // item.
        if (mOrders == null) {
            mOrders = new ArrayList<Order>();
        }
        mOrderHandler = orderHandler;
    }


    /**
     * Takes a list position, not a list index: position 1 removes the first order, matching the
     * position stored in the remove icon's tag.
     */
    public void removeItem(int position)
    {
        mOrders.remove(position-1);


    }

    @Override
    public int getCount() {
        // One extra row for the fake item, so two orders give a count of 3.
        return mOrders.size() + 1;
    }

    @Override
    public Order getItem(int position) {
        // the first list position is taken by the fake item
        return mOrders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == FAKE_ITEM_POSITION) {
            view = getFakeView(convertView, parent.getContext());
        } else {
            Context context = parent.getContext();
            OrderViewHolder holder;
            if (convertView != null) {
                holder = (OrderViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_order, parent, false);
                holder = new OrderViewHolder(convertView);
                convertView.setTag(holder);
            }

            Order order = getItem(position);
            holder.mName.setText(order.getName());
            holder.mNotes.setText(order.getNotes());
            holder.mPrice.setVisibility(View.VISIBLE);
            String price = order.getPrice();
            holder.mPrice.setText(getMealPrice(parent.getContext(),price));
            // The tag is set on every bind, so a recycled row reports the position and id of the
            // order it now shows, not the one it showed before.
            holder.mRemove.setTag(new Pair<Integer, Integer>(position, order.getId()));
            holder.mRemove.setOnClickListener(mOrderHandler);
            // The order's date and time string is placed into the date_booking_template resource
            // string.
            holder.mDateTime.setText(context.getString(R.string.date_booking_template, order.getDateTime()));
            view = convertView;
        }

        return view;
    }

    /**
     * Joins currency and price with no separator, currency first only when the position preference
     * is "before": "9.90" and "$" give "$9.90".
     */
    private String getMealPrice(Context ctx, String price) {
        String currency = Preferences.getCurrency(ctx);
        String pricePosition = Preferences.getCurrencyPosition(ctx);

        return pricePosition.equals("before") ? String.format(Locale.ENGLISH, "%s%s", currency, price)
                : String.format(Locale.ENGLISH, "%s%s", price, currency);
    }

    private String getMealPrice(Context ctx, float price) {
        String currency = Preferences.getCurrency(ctx);
        String pricePosition = Preferences.getCurrencyPosition(ctx);

        return pricePosition.equals("before") ? String.format(Locale.ENGLISH, "%s%.2f", currency, price) : String.format(Locale.ENGLISH, "%.2f%s", price, currency);
    }

    /**
     * Strips commas from each price, parses it and keeps a running sum, which is formatted to two
     * decimals after each order: "1,200.50" and "3" give "1203.50". With no orders the result is
     * the empty string, not "0.00". A price that still cannot be parsed makes Double.parseDouble
     * throw NumberFormatException.
     */
    public String getTotalPrice() {
        double sum = 0;
        String total="";
        if (mOrders != null) {
            for (int i = 0; i < mOrders.size(); i++) {
                String strPrice=mOrders.get(i).getPrice().replace(",","");

                 double price= Double.parseDouble(strPrice);
                sum +=price;
                 total = String.format(Locale.ENGLISH, "%.2f", sum);

                Log.v("Phone-total",""+total);

            }

            return total;
        }

        return total;
    }

    static class OrderViewHolder {
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.price)
        TextView mPrice;
        @InjectView(R.id.notes)
        TextView mNotes;
        @InjectView(R.id.remove)
        ImageView mRemove;
        @InjectView(R.id.orderDateTime)
        TextView mDateTime;

        public OrderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

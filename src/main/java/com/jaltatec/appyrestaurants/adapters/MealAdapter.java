/*
 * Feeds a list view with menu items: the fake item from FakeAdapter fills the first position and
 * one meal row follows for each item. getView recycles row views through a MealViewHolder kept in
 * each view's tag. It fills in the name, the description, the price with its currency, a take-away
 * marker and an icon that Picasso loads. The price format comes from Preferences. The take-away
 * marker shows only when the book-table preference contains "1" and the meal is takeaway.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.jaltatec.appyrestaurants.picasso.RoundedCornersTransformation;
import com.jaltatec.appyrestaurants.picasso.ThumbnailTransformation;
import com.jaltatec.appyrestaurants.preferences.Preferences;

import java.util.ArrayList;
import java.util.Locale;

public class MealAdapter extends FakeAdapter {
    /**
     * Used only for the book-table preference lookup in getView; it stays null when the
     * two-argument constructor is used.
     */
    Context mContext=null;
    /**
     * Never null after construction, because a null list passed in is replaced by an empty one, so
     * getCount is always at least 1.
     */
    private ArrayList<PojoMenuItem> mMeals;

    public MealAdapter(ArrayList<PojoMenuItem> meals, int fakeBackgroundColor) {
        super(fakeBackgroundColor);
        mMeals = meals;
        if (mMeals == null) {
            mMeals = new ArrayList<PojoMenuItem>();
        }
    }

    /**
     * Same as the two-argument constructor, but also keeps the context that getView passes to
     * Preferences.getBookTable.
     */
    public MealAdapter(ArrayList<PojoMenuItem> meals, int fakeBackgroundColor, Context context) {
        super(fakeBackgroundColor);
        mMeals = meals;
        mContext=context;
        if (mMeals == null) {
            mMeals = new ArrayList<PojoMenuItem>();
        }
    }
    @Override
    public int getCount() {
        // One extra row for the fake item: three meals give a count of 4.
        return mMeals.size() + 1;
    }

    @Override
    public PojoMenuItem getItem(int position) {
        // the first list position is taken by the fake item
        return mMeals.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the list position, not anything read from the meal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The fake item row skips the holder path, and getFakeView deals with convertView on its
        // own.
        if (position == FAKE_ITEM_POSITION) {
            view = getFakeView(convertView, parent.getContext());
        } else {
            MealViewHolder holder;
            // A recycled row already holds its MealViewHolder in the tag, so inflation and view
            // lookup happen once per row view.
            if (convertView != null) {
                holder = (MealViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_meal, parent, false);
                holder = new MealViewHolder(convertView);
                convertView.setTag(holder);
            }

            PojoMenuItem meal = getItem(position);
            setMealIcon(parent.getContext(), holder.mIcon, meal.getImage());
            holder.mName.setText(meal.getName());
            holder.mDesc.setText(meal.getDescription());
            holder.mPrice.setVisibility(View.VISIBLE);
            holder.mPrice.setText(getMealPrice(parent.getContext(), meal.getNumeric_price()));
            // Both branches set the take-away visibility, so a recycled row never keeps the marker
            // of the meal it showed before. INVISIBLE keeps the icon's space in the layout, which
            // GONE would not.
            if(Preferences.getBookTable(mContext).contains("1"))
            {
                if(meal.isTakeaway()) {
                    holder.mTakeAway.setVisibility(View.VISIBLE);
                }
                else
                    holder.mTakeAway.setVisibility(View.INVISIBLE);

            }
            else
            {
                holder.mTakeAway.setVisibility(View.INVISIBLE);
            }
            view = convertView;
        }
        return view;
    }

    /**
     * Loads the row icon at a width that is a percentage of the screen width. With a 1080-pixel
     * screen and a fraction of 20, the target is round(1080 * 20 / 100.0) = 216 pixels. A null or
     * empty URL falls back to the logo drawable, which is also the placeholder shown while
     * loading.
     */
    private void setMealIcon(Context ctx, ImageView imageView, String imageUrl) {
        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        int logoWidthFraction = ctx.getResources().getInteger(R.integer.menu_icon_width_fraction);
        // Dividing by 100.0f keeps the percentage step in floating point, so the result is rounded
        // rather than truncated.
        int logoTargetWidth = Math.round(screenWidth * logoWidthFraction / 100.0f);

        int logoBorderWidth = ctx.getResources().getDimensionPixelSize(R.dimen.menu_icon_border_width);
        int logoRoundRadius = ctx.getResources().getDimensionPixelSize(R.dimen.menu_icon_round_radius);

        ThumbnailTransformation thumbnailTransformation = new ThumbnailTransformation(logoTargetWidth);

        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(logoBorderWidth, Color.BLACK, logoRoundRadius, logoRoundRadius);

        Picasso picasso = Picasso.with(ctx);

        RequestCreator request;

        if (imageUrl != null && !imageUrl.isEmpty()) {
            request = picasso.load(imageUrl);
        } else {
            request = picasso.load(R.drawable.logo);
        }

        // The thumbnail scaling runs before the rounded corners with a black border.
        // into(imageView) ties the request to the view, so a later load into a recycled row
        // replaces the pending one.
        request
                .placeholder(R.drawable.logo)
                .transform(thumbnailTransformation)
                .transform(roundedCornersTransformation)
                .into(imageView);
    }

    /**
     * Joins price and currency with a space, currency first only when the position preference
     * equals "before". Any other value puts the currency after the price, as in "12.50 EUR".
     */
    private String getMealPrice(Context ctx, String price) {
        String currency = Preferences.getCurrency(ctx);
        String pricePosition = Preferences.getCurrencyPosition(ctx);

        return pricePosition.equals("before") ? String.format(Locale.ENGLISH, "%s %s", currency, price) : String.format(Locale.ENGLISH, "%s %s", price, currency);
    }

    /**
     * Float form with two decimals and no space: 12.5 with currency "$" and position "before"
     * gives "$12.50".
     */
    private String getMealPrice(Context ctx, float price) {
        String currency = Preferences.getCurrency(ctx);
        String pricePosition = Preferences.getCurrencyPosition(ctx);

        return pricePosition.equals("before") ? String.format(Locale.ENGLISH, "%s%.2f", currency, price) : String.format(Locale.ENGLISH, "%.2f%s", price, currency);
    }

    /**
     * Keeps the row's child views so getView looks them up once per inflated row;
     * ButterKnife.inject fills the fields from the ids in the annotations.
     */
    static class MealViewHolder {
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.price)
        TextView mPrice;
        @InjectView(R.id.desc)
        TextView mDesc;
        @InjectView(R.id.take)
        ImageView mTakeAway;

        @InjectView(R.id.icon)
        ImageView mIcon;

        public MealViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

/*
 * Shows menu categories in a list whose first position is the fake item from FakeAdapter, followed
 * by one row per category with its name and an icon. The category list is swapped in through
 * setMenu. getView binds rows through a MenuViewHolder kept in each row view's tag. Icons are
 * sized from the screen width and loaded by Picasso, with the logo as fallback and placeholder.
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
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.picasso.RoundedCornersTransformation;
import com.jaltatec.appyrestaurants.picasso.ThumbnailTransformation;

import java.util.ArrayList;

public class MenuAdapter extends FakeAdapter {
    /**
     * Starts empty, so the adapter can show just the fake item before setMenu is called.
     */
    private ArrayList<PojoMenuCategory> mMenu = new ArrayList<PojoMenuCategory>();

    public MenuAdapter(int fakeBackgroundColor) {
        super(fakeBackgroundColor);
    }

    /**
     * Keeps the given list itself rather than a copy, and turns a null argument into an empty list
     * so getCount and getItem never see null.
     */
    public void setMenu(ArrayList<PojoMenuCategory> menu) {
        mMenu = menu;
        if (mMenu == null) {
            mMenu = new ArrayList<PojoMenuCategory>();
        }
    }

    @Override
    public int getCount() {
        // The count includes the fake item, so an empty menu still yields 1.
        return mMenu.size() + 1;
    }

    /**
     * Shifts by one to skip the fake item, so position 1 returns the first category.
     */
    @Override
    public PojoMenuCategory getItem(int position) {
        // the first list position is taken by the fake item
        return mMenu.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The fake item position is served by getFakeView and never reaches the category holder
        // code.
        if (position == FAKE_ITEM_POSITION) {
            view = getFakeView(convertView, parent.getContext());
        } else {
            MenuViewHolder holder;
            // Reuses the holder saved in a recycled row's tag; only new rows are inflated and
            // looked up through ButterKnife.
            if (convertView != null) {
                holder = (MenuViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu, parent, false);
                holder = new MenuViewHolder(convertView);
                convertView.setTag(holder);
            }

            PojoMenuCategory menu = getItem(position);
            setMenuIcon(parent.getContext(), holder.mIcon, menu.getImage());
            holder.mName.setText(menu.getName());
            view = convertView;
        }
        return view;
    }

    /**
     * Uses the same sizing as the meal icons: the target width is the screen width times
     * menu_icon_width_fraction percent, rounded, so 720 px at 25 gives 180 px. A null or empty URL
     * loads the logo drawable instead.
     */
    private void setMenuIcon(Context ctx, ImageView imageView, String imageUrl) {
        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        int logoWidthFraction = ctx.getResources().getInteger(R.integer.menu_icon_width_fraction);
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

        // Thumbnail scaling runs before the rounded corners with a black border, and the logo
        // shows until the load completes.
        request
                .placeholder(R.drawable.logo)
                .transform(thumbnailTransformation)
                .transform(roundedCornersTransformation)
                .into(imageView);
    }

    /**
     * One per inflated row, stored in its tag; the annotated ids must exist in list_item_menu.
     */
    static class MenuViewHolder {
        @InjectView(R.id.name)
        TextView mName;

        @InjectView(R.id.icon)
        ImageView mIcon;

        public MenuViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

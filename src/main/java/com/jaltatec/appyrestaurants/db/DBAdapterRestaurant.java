/*
 * Saves, reads and clears restaurants through the static helpers on Restaurant, and reads three
 * counts (phones, emails, addresses). Each count method hands its own SQL constant from Restaurant
 * to getRestaurantParamCnt, which reads a single integer from the result.
 */
package com.jaltatec.appyrestaurants.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.Restaurant;

import java.util.ArrayList;

public class DBAdapterRestaurant {

    /**
     * All restaurants are inserted in one transaction; an exception from any Restaurant.insert
     * rolls back the whole list.
     */
    public static void saveRestaurants(SQLiteDatabase mDB, ArrayList<Restaurant> restaurants) {
        mDB.beginTransaction();
        try {
            for (int i = 0; i < restaurants.size(); i++) {
                Restaurant.insert(mDB, restaurants.get(i));
            }
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Runs TABLE_RESTAURANT_GET and maps each row with Restaurant.get. It returns null, not an
     * empty list, when there are no rows.
     */
    public static ArrayList<Restaurant> getRestaurants(SQLiteDatabase mDB) {
        ArrayList<Restaurant> restaurants = null;

        Cursor restaurantCursor = mDB.rawQuery(Restaurant.TABLE_RESTAURANT_GET, null);
        if (restaurantCursor == null || restaurantCursor.getCount() <= 0) {
            if (restaurantCursor != null) restaurantCursor.close();
            return restaurants;
        }

        restaurants = new ArrayList<>();
        restaurantCursor.moveToFirst();
        while (!restaurantCursor.isAfterLast()) {
            Restaurant restaurant = Restaurant.get(restaurantCursor);
            restaurants.add(restaurant);
            restaurantCursor.moveToNext();
        }
        restaurantCursor.close();

        return restaurants;
    }

    /**
     * The clear is committed only if Restaurant.clearTable returns normally.
     */
    public static void clearRestaurants(SQLiteDatabase mDB) {
        mDB.beginTransaction();
        try {
            Restaurant.clearTable(mDB);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    public static int getRestaurantsPhonesCnt(SQLiteDatabase mDB) {
        return getRestaurantParamCnt(mDB, Restaurant.TABLE_RESTAURANT_GET_PHONES_CTN);
    }

    public static int getRestaurantsEmailsCnt(SQLiteDatabase mDB) {
        return getRestaurantParamCnt(mDB, Restaurant.TABLE_RESTAURANT_GET_EMAILS_CTN);
    }

    public static int getRestaurantsAddressesCnt(SQLiteDatabase mDB) {
        return getRestaurantParamCnt(mDB, Restaurant.TABLE_RESTAURANT_GET_ADDRESSES_CTN);
    }

    /**
     * Returns 0 when the cursor is null or has no rows. Otherwise it returns the first column of
     * the last row as an int.
     */
    private static int getRestaurantParamCnt(SQLiteDatabase mDB, String sql) {
        Cursor nCursor = mDB.rawQuery(sql, null);
        if (nCursor == null || nCursor.getCount() <= 0) {
            if (nCursor != null) nCursor.close();
            return 0;
        }

        int result = 0;
        nCursor.moveToFirst();
        while (!nCursor.isAfterLast()) {
            // Each pass overwrites result, so only the last row counts; for a one-row count query
            // with value 3, the loop runs once and returns 3.
            result = nCursor.getInt(0);
            nCursor.moveToNext();
        }
        nCursor.close();

        return result;
    }
}

/*
 * Saves, reads and clears menu items through the static helpers on PojoMenuItem, which hold the
 * table's SQL and row mapping.
 */
package com.jaltatec.appyrestaurants.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.PojoMenuItem;

import java.util.ArrayList;
import java.util.List;

public class DBAdapterMeal {
    /**
     * All inserts share one transaction, so an exception from any PojoMenuItem.insert rolls back
     * the whole list.
     */
    public static void saveMeal(SQLiteDatabase mDB, List<PojoMenuItem> meal) {
        mDB.beginTransaction();
        try {
            for (int i = 0; i < meal.size(); i++) {
                PojoMenuItem.insert(mDB, meal.get(i));
            }
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Binds menuID as the only argument of PojoMenuItem.TABLE_MEAL_GET. It returns null, not an
     * empty list, when the cursor is null or has no rows, so callers must check for null.
     */
    public static ArrayList<PojoMenuItem> getMeal(SQLiteDatabase mDB, int menuID) {
        String[] bindArgs = {Integer.toString(menuID)};

        Cursor mealCursor = mDB.rawQuery(PojoMenuItem.TABLE_MEAL_GET, bindArgs);
        if (mealCursor == null || mealCursor.getCount() <= 0) {
            if (mealCursor != null) mealCursor.close();
            return null;
        }

        ArrayList<PojoMenuItem> meal = new ArrayList<>();
        mealCursor.moveToFirst();
        while (!mealCursor.isAfterLast()) {
            PojoMenuItem ml = PojoMenuItem.get(mealCursor);
            meal.add(ml);
            mealCursor.moveToNext();
        }
        mealCursor.close();

        return meal;
    }

    /**
     * Wraps the table clear in a transaction, so a failure leaves the rows in place.
     */
    public static void clearMeal(SQLiteDatabase mDB) {
        mDB.beginTransaction();
        try {
            PojoMenuItem.clearTable(mDB);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }
}

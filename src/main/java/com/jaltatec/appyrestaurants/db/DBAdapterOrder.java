/*
 * Saves, removes, reads and clears orders through the static helpers on Order, which hold the
 * table's SQL and row mapping.
 */
package com.jaltatec.appyrestaurants.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.Order;

import java.util.ArrayList;

public class DBAdapterOrder {
    /**
     * A single-order insert wrapped in a transaction, so any rows Order.insert writes are
     * committed together or not at all.
     */
    public static void saveOrder(SQLiteDatabase mDB, Order order) {
        mDB.beginTransaction();
        try {
            Order.insert(mDB, order);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Delegates deletion by orderID to Order.remove inside a transaction; an id with no row
     * changes nothing.
     */
    public static void removeOrder(SQLiteDatabase mDB, int orderID) {
        mDB.beginTransaction();
        try {
            Order.remove(mDB, orderID);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Returns null, not an empty list, when the cursor is null or empty. Otherwise it returns one
     * Order per row in the order TABLE_ORDER_GET yields them.
     */
    public static ArrayList<Order> getOrder(SQLiteDatabase mDB) {
        ArrayList<Order> orders = null;

        Cursor cursor = mDB.rawQuery(Order.TABLE_ORDER_GET, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return orders;
        }

        orders = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Order order = Order.get(cursor);
            orders.add(order);
            cursor.moveToNext();
        }
        cursor.close();
        return orders;
    }

    public static void clearOrder(SQLiteDatabase mDB) {
        mDB.beginTransaction();
        try {
            Order.clearTable(mDB);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }
}

/*
 * Creates the app's single SQLite database and builds all six tables in one transaction the first
 * time it is opened. Each model class supplies its own createTable, so the table definitions live
 * there, not here.
 */
package com.jaltatec.appyrestaurants.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.model.PojoAboutUs;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.jaltatec.appyrestaurants.model.Restaurant;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AppyRestaurantsDB";
    /**
     * SQLiteOpenHelper compares this with the stored version; raising it makes onUpgrade run on
     * existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context cntx) {
        super(cntx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A single transaction means that if any createTable throws, none of the tables are kept
        // and onCreate runs again on the next open.
        db.beginTransaction();
        try {
            Restaurant.createTable(db);
            PojoMenuCategory.createTable(db);
            PojoMenuItem.createTable(db);
            Order.createTable(db);
            PojoAboutUs.createTable(db);
            PojoCouponsData.createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empty: after a version bump, existing tables are left exactly as they were, and onCreate
     * does not run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

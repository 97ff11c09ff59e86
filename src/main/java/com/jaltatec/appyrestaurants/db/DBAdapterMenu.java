/*
 * Saves, reads and clears menu categories through the static helpers on PojoMenuCategory, which
 * hold the table's SQL and row mapping.
 */
package com.jaltatec.appyrestaurants.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.PojoMenuCategory;

import java.util.ArrayList;
import java.util.List;

public class DBAdapterMenu {
    /**
     * All categories are inserted in one transaction, so a failure on any item rolls back the
     * whole list.
     */
    public static void saveMenu(SQLiteDatabase mDB, List<PojoMenuCategory> menu) {
        mDB.beginTransaction();
        try {
            for (int i = 0; i < menu.size(); i++) {
                PojoMenuCategory.insert(mDB, menu.get(i));
            }
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Runs PojoMenuCategory.TABLE_MENU_GET without arguments and maps each row with
     * PojoMenuCategory.get. It returns null when there are no rows, after closing any cursor it
     * got.
     */
    public static ArrayList<PojoMenuCategory> getMenu(SQLiteDatabase mDB) {
        ArrayList<PojoMenuCategory> menu = null;

        Cursor cursor = mDB.rawQuery(PojoMenuCategory.TABLE_MENU_GET, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return menu;
        }

        menu = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PojoMenuCategory mn = PojoMenuCategory.get(cursor);
            menu.add(mn);
            cursor.moveToNext();
        }
        cursor.close();

        return menu;
    }

    /**
     * The clear runs inside a transaction and is committed only if clearTable returns normally.
     */
    public static void clearMenu(SQLiteDatabase mDB) {
        mDB.beginTransaction();
        try {
            PojoMenuCategory.clearTable(mDB);
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }
}

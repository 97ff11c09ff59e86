/*
 * Stores and reads about-us records in the about_us table, converting them with
 * PojoAboutUs.prepareContentValues on the way in and PojoAboutUs.fromCursor on the way out.
 */
package com.jaltatec.appyrestaurants.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.PojoAboutUs;

import java.util.ArrayList;
import java.util.List;

public class DBAdapterAboutUs {

    /**
     * This is a plain insert with no transaction, and the row id that insert returns (-1 on
     * failure) is not checked.
     */
    public static void save(PojoAboutUs aboutUs, SQLiteDatabase mDB) {
        mDB.insert("about_us" ,
                null,
                aboutUs.prepareContentValues());
    }

    public static void clearData(SQLiteDatabase mDB) {
        mDB.delete("about_us", null, null);
    }

    /**
     * Reads every column of every row in table order, and returns an empty list, not null, when
     * the table is empty.
     */
    public static List<PojoAboutUs> getAll(SQLiteDatabase mDB) {
        Cursor aboutUsCursor = mDB.query("about_us", null, null, null, null, null, null);
        List<PojoAboutUs> result = new ArrayList<>();

        if (aboutUsCursor.moveToFirst() ){
            while(!aboutUsCursor.isAfterLast() ) {
                PojoAboutUs record = PojoAboutUs.fromCursor(aboutUsCursor);
                result.add(record);
                aboutUsCursor.moveToNext();
            }
        }
        aboutUsCursor.close();
        return result;
    }
}

/*
 * Maps one about-us entry between the reply object and a row of the about_us table. createTable
 * makes the table, prepareContentValues turns an entry into an insert, and fromCursor rebuilds an
 * entry from a row. All three use the same column constants, so renaming one constant changes the
 * DDL and both directions together.
 */
package com.jaltatec.appyrestaurants.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * One "about us" entry: a title and its text. Also stored in the local about_us table.
 */
public class PojoAboutUs implements Serializable {
    /**
     * Fixed so that serialized entries, as passed in fragment arguments, stay readable after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private static final String TABLE = "about_us";
    private static final String COLUMN_BACKEND_ID = "backend_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";

    /**
     * The local autoincrement id is separate from backend_id, which stores the object's id field.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE
                    + "(id integer primary key autoincrement, "
                    + COLUMN_BACKEND_ID + " text, "
                    + COLUMN_NAME + " text, "
                    + COLUMN_DESCRIPTION + " text)";

    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second call on an existing database do nothing.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Reads the cursor's current row; the id comes from backend_id.
     */
    public static PojoAboutUs fromCursor(Cursor cursor) {
        final PojoAboutUs data = new PojoAboutUs();
        // The cursor must include these columns; getColumnIndex returns -1 for a missing one.
        data.id = cursor.getString(cursor.getColumnIndex(COLUMN_BACKEND_ID));
        data.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        data.description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
        return data;
    }

    /**
     * Holds the columns fromCursor reads; the local id is left out, so each insert adds a row.
     */
    public ContentValues prepareContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put(COLUMN_BACKEND_ID, this.id);
        cv.put(COLUMN_NAME, this.name);
        cv.put(COLUMN_DESCRIPTION, this.description);
        return cv;
    }
}

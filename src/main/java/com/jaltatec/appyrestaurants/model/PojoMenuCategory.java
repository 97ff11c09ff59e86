/*
 * Holds one menu category from the menu reply and moves it to and from the local "Menu" SQLite
 * table through SQL strings built once with String.format. createTable must run before insert or a
 * read with TABLE_MENU_GET. get(Cursor) turns one row of that query back into an object, and
 * clearTable empties the table but leaves it in place. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.jaltatec.appyrestaurants.model;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Menu category from the menu reply; it also maps itself to the local "Menu" SQLite table. Only
 * id, name and image are stored: the meals go to the "Meal" table, so items is empty after
 * get(Cursor).
 */
public class PojoMenuCategory implements Serializable {
    /**
     * Kept fixed so that serialized categories stay readable by this class while the fields keep
     * compatible types.
     */
    private static final long serialVersionUID = 1L;

    private static final String TABLE_MENU = "Menu";
    private static final String TABLE_MENU_ID = "id";
    private static final String TABLE_MENU_NAME = "name";
    private static final String TABLE_MENU_IMAGE = "image";

    /**
     * _id is only the row key and the sort order; the category's own id is the separate "id"
     * column, so inserting the same category twice gives two rows.
     */
    private final static String TABLE_MENU_CREATE =
            String.format("create table if not exists %s (_id integer primary key autoincrement, %s integer, %s text, %s text)", TABLE_MENU, TABLE_MENU_ID, TABLE_MENU_NAME, TABLE_MENU_IMAGE);

    /**
     * Placeholders are filled from insert's argument array in this column order.
     */
    private final static String TABLE_MENU_INSERT =
            String.format("insert into %s (%s, %s, %s) values (?, ?, ?)", TABLE_MENU, TABLE_MENU_ID, TABLE_MENU_NAME, TABLE_MENU_IMAGE);

    /**
     * All categories in insertion order, using _id.
     */
    public final static String TABLE_MENU_GET =
            String.format("select * from %s order by _id", TABLE_MENU);

    private final static String TABLE_MENU_DELETE =
            String.format("delete from %s", TABLE_MENU);

    private String id;
    private String name;
    private String image;
    /**
     * Starts empty so that saving the meals of a category sent without items stores nothing.
     */
    private List<PojoMenuItem> items = new ArrayList<>();

    /**
     * The id is numeric text; MealFragment parses it to look up the meals.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<PojoMenuItem> getItems() {
        return items;
    }

    public void setItems(List<PojoMenuItem> items) {
        this.items = items;
    }

    public static void createTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_MENU_CREATE);
    }

    /**
     * The items are not written here; they are saved to the "Meal" table on their own.
     */
    public static void insert(SQLiteDatabase db, PojoMenuCategory category) throws SQLException {
        // The order must match the three placeholders of TABLE_MENU_INSERT: id, name, image.
        // Numeric id text bound to the integer column is stored as a number by SQLite type
        // affinity, and getString reads it back as text.
        final Object args[] = {category.getId(), category.getName(), category.getImage()};
        db.execSQL(TABLE_MENU_INSERT, args);
    }

    /**
     * Reads the cursor's current row without moving it.
     */
    public static PojoMenuCategory get(Cursor cursor) {
        PojoMenuCategory category = new PojoMenuCategory();
        // getColumnIndex finds columns by name, so the cursor must come from a query that includes
        // id, name and image, such as TABLE_MENU_GET.
        category.setId(cursor.getString(cursor.getColumnIndex(TABLE_MENU_ID)));
        category.setName(cursor.getString(cursor.getColumnIndex(TABLE_MENU_NAME)));
        category.setImage(cursor.getString(cursor.getColumnIndex(TABLE_MENU_IMAGE)));
        return category;
    }

    /**
     * No where clause, so every row goes; AUTOINCREMENT keeps _id rising after the delete, so
     * later rows still sort after earlier ones.
     */
    public static void clearTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_MENU_DELETE);
    }
}

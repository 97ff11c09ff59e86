/*
 * Maps meal orders to the SQLite "Orders" table and back. The SQL strings are built once with
 * String.format from the column constants, and createTable must have run before insert, remove or
 * clearTable touch the table. insert writes only the meal id, notes and date-time, leaving _id to
 * SQLite's autoincrement. Reading goes through TABLE_ORDER_GET, which joins each order to its Meal
 * row for name and price. get(Cursor) turns one row of that query into an Order, so the cursor
 * must carry the joined columns as well as the Orders ones.
 */
package com.jaltatec.appyrestaurants.model;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * Entity for performing order to restaurant.
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TABLE_ORDER = "Orders";
    private static final String TABLE_ORDER_MEALID = "mealID";
    private static final String TABLE_ORDER_NOTES = "notes";
    private static final String TABLE_ORDER_DATE_TIME = "datetime";
    /**
     * _id is an autoincrement key, so every inserted order gets a fresh id that remove later
     * matches on.
     */
    private static final String TABLE_ORDER_CREATE = String.format(
            "create table if not exists %s (_id integer primary key autoincrement, %s integer, %s text,  %s text  )",
            TABLE_ORDER, TABLE_ORDER_MEALID, TABLE_ORDER_NOTES, TABLE_ORDER_DATE_TIME
    );
    /**
     * The three placeholders are filled by position in the order mealID, notes, datetime, so the
     * argument array built in insert must keep that same order.
     */
    private static final String TABLE_ORDER_INSERT = String.format(
            "insert into %s (%s, %s, %s) values (?, ?, ?)",
            TABLE_ORDER, TABLE_ORDER_MEALID, TABLE_ORDER_NOTES, TABLE_ORDER_DATE_TIME
    );
    private static final String TABLE_ORDER_REMOVE = String.format(
            "delete from %s where _id=?",
            TABLE_ORDER
    );

    /**
     * Inner join: an order whose mealID has no matching Meal.id row is left out of the result.
     * Rows come back in insertion order because they are sorted by Orders._id.
     */
    public static final String TABLE_ORDER_GET = String.format(
            "select %s.*, %s.%s, %s.%s from %s inner join %s on %s.%s=%s.%s order by %s._id",
            TABLE_ORDER,
            "Meal", "name",
            "Meal", "price",
            TABLE_ORDER, "Meal",
            TABLE_ORDER, TABLE_ORDER_MEALID,
            "Meal", "id",
            TABLE_ORDER
    );
    /**
     * Empties the table but keeps it. With AUTOINCREMENT, SQLite does not reuse ids, so ids after
     * a clear continue from the last one issued.
     */
    private static final String TABLE_ORDER_DELETE = String.format(
            "delete from %s",
            TABLE_ORDER
    );

    private int id;
    private int mealID;
    private String name;
    private String notes;
    /**
     * Kept as text because get reads Meal.price from the joined query with getString.
     */
    private String price;
    private String dateTime;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public Order() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Getters and setters
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMealID() {
        return mealID;
    }

    public void setMealID(int mealID) {
        this.mealID = mealID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods to work with SQLite database
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static void createTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_ORDER_CREATE);
    }

    public static void insert(SQLiteDatabase db, Order order) throws SQLException {
        // Positions here must line up with the placeholders in TABLE_ORDER_INSERT. Any id or name
        // or price already set on the order is not stored.
        final Object[] sqlArgs = {
                order.getMealID(),
                order.getNotes(),
                order.getDateTime()
        };
        db.execSQL(TABLE_ORDER_INSERT, sqlArgs);
    }

    /**
     * Removes order with the provided id
     * @param db Database instance
     * @param orderID Id to search
     * @throws SQLException
     */
    public static void remove(SQLiteDatabase db, int orderID) throws SQLException {
        final Object[] sqlArgs = {
                orderID
        };
        db.execSQL(TABLE_ORDER_REMOVE, sqlArgs);
    }

    /**
     * Expects the cursor already positioned on a row of TABLE_ORDER_GET. getColumnIndex returns -1
     * for a missing column, and reading index -1 fails, so a cursor over Orders alone cannot be
     * used here.
     */
    public static Order get(Cursor cursor) {
        final Order order = new Order();
        order.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        order.setMealID(cursor.getInt(cursor.getColumnIndex(TABLE_ORDER_MEALID)));
        // price and name are not Orders columns; they exist only because TABLE_ORDER_GET selects
        // Meal.name and Meal.price.
        order.setPrice(cursor.getString(cursor.getColumnIndex("price")));
        order.setName(cursor.getString(cursor.getColumnIndex("name")));
        order.setNotes(cursor.getString(cursor.getColumnIndex(TABLE_ORDER_NOTES)));
        order.setDateTime(cursor.getString(cursor.getColumnIndex(TABLE_ORDER_DATE_TIME)));
        return order;
    }

    /**
     * Deletes all data inside the Orders table
     * @param db SQLite database
     * @throws SQLException
     */
    public static void clearTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_ORDER_DELETE);
    }

}

/*
 * Keeps one restaurant's contact details and position, and maps them to the local "Restaurant"
 * SQLite table with SQL built once as static strings. createTable must run first. insert writes
 * one object, and TABLE_RESTAURANT_GET together with get(Cursor) reads rows back in insertion
 * order. The three count queries give how many rows have a phone, an email or an address, and
 * clearTable empties the table.
 */
package com.jaltatec.appyrestaurants.model;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * One restaurant of the business, built by PojoInfoData from the info reply and kept in the local
 * "Restaurant" SQLite table.
 */
public class Restaurant {

    private static final String TABLE_RESTAURANT = "Restaurant";
    private static final String TABLE_RESTAURANT_NAME = "name";
    private static final String TABLE_RESTAURANT_EMAIL = "email";
    private static final String TABLE_RESTAURANT_PHONE = "phone";
    private static final String TABLE_RESTAURANT_PHONE_FORMAT = "phoneFormat";
    private static final String TABLE_RESTAURANT_LAT = "lat";
    private static final String TABLE_RESTAURANT_LNG = "lng";
    private static final String TABLE_RESTAURANT_ADDRESS = "address";

    /**
     * lat and lng are real columns read back with getDouble; _id is only the row key and the order
     * used by TABLE_RESTAURANT_GET.
     */
    private static final String TABLE_RESTAURANT_CREATE = String.format(
            "create table if not exists %s (_id integer primary key autoincrement, %s text, %s text, %s text, %s text, %s real, %s real, %s text)",
            TABLE_RESTAURANT, TABLE_RESTAURANT_NAME, TABLE_RESTAURANT_EMAIL, TABLE_RESTAURANT_PHONE,
            TABLE_RESTAURANT_PHONE_FORMAT, TABLE_RESTAURANT_LAT, TABLE_RESTAURANT_LNG, TABLE_RESTAURANT_ADDRESS
    );
    /**
     * Seven placeholders in the order name, email, phone, phoneFormat, lat, lng, address; the
     * array built in insert must follow this order.
     */
    private static final String TABLE_RESTAURANT_INSERT = String.format(
            "insert into %s (%s, %s, %s, %s, %s, %s, %s) values (?, ?, ?, ?, ?, ?, ?)",
            TABLE_RESTAURANT, TABLE_RESTAURANT_NAME, TABLE_RESTAURANT_EMAIL, TABLE_RESTAURANT_PHONE,
            TABLE_RESTAURANT_PHONE_FORMAT, TABLE_RESTAURANT_LAT, TABLE_RESTAURANT_LNG, TABLE_RESTAURANT_ADDRESS
    );

    /**
     * All restaurants in insertion order.
     */
    public static final String TABLE_RESTAURANT_GET = String.format(
            "select * from %s order by _id", TABLE_RESTAURANT
    );

    /**
     * One row, one column: how many restaurants have a phone, an email or an address. A value left
     * unset (null) and an empty one, as StringUtils.prepare makes of null, both count as none.
     */
    public static final String TABLE_RESTAURANT_GET_PHONES_CTN = countNonEmpty(TABLE_RESTAURANT_PHONE);
    public static final String TABLE_RESTAURANT_GET_EMAILS_CTN = countNonEmpty(TABLE_RESTAURANT_EMAIL);
    public static final String TABLE_RESTAURANT_GET_ADDRESSES_CTN = countNonEmpty(TABLE_RESTAURANT_ADDRESS);

    private static final String TABLE_RESTAURANT_DELETE = String.format(
            "delete from %s", TABLE_RESTAURANT
    );

    private String name;
    private String email;
    private String phone;
    private String phoneFormat;
    private double lat;
    private double lng;
    private String address;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Getters and setters
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneFormat() {
        return phoneFormat;
    }

    public void setPhoneFormat(String phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods to work with SQLite database
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static String countNonEmpty(String column) {
        // For "phone" this gives: select count(*) from Restaurant where phone is not null and
        // phone <> ''. The column name is pasted into the SQL text, so only the class's own column
        // constants are passed in.
        return String.format("select count(*) from %s where %s is not null and %s <> ''",
                TABLE_RESTAURANT, column, column);
    }

    /**
     * Because of "if not exists", a repeat call does nothing; it also leaves an existing table
     * unchanged even if its columns differ.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_RESTAURANT_CREATE);
    }

    /**
     * PojoInfoData hands over text escaped by StringUtils.prepare for a quoted SQL literal. Values
     * are bound as ? args here, so the doubled quotes are undone first: "O''Neil" is stored as
     * "O'Neil". Nulls stay null.
     */
    public static void insert(SQLiteDatabase db, Restaurant restaurant) throws SQLException {
        // lat and lng are autoboxed to Double and bound as reals; only the text values go through
        // unescape.
        final Object[] sqlArgs = {
                unescape(restaurant.getName()),
                unescape(restaurant.getEmail()),
                unescape(restaurant.getPhone()),
                unescape(restaurant.getPhoneFormat()),
                restaurant.getLat(),
                restaurant.getLng(),
                unescape(restaurant.getAddress())
        };
        db.execSQL(TABLE_RESTAURANT_INSERT, sqlArgs);
    }

    private static String unescape(String value) {
        // Replaces each pair of quotes with one, scanning left to right: four quotes in a row
        // become two, and three become two.
        return value == null ? null : value.replace("''", "'");
    }

    /**
     * Reads the row the cursor is on, without moving it.
     */
    public static Restaurant get(Cursor cursor) {
        final Restaurant restaurant = new Restaurant();
        // Every column is looked up by name, so the cursor must come from TABLE_RESTAURANT_GET or
        // a query with the same columns; the one-column count queries cannot be read with this.
        restaurant.setName(cursor.getString(cursor.getColumnIndex(TABLE_RESTAURANT_NAME)));
        restaurant.setEmail(cursor.getString(cursor.getColumnIndex(TABLE_RESTAURANT_EMAIL)));
        restaurant.setPhone(cursor.getString(cursor.getColumnIndex(TABLE_RESTAURANT_PHONE)));
        restaurant.setPhoneFormat(cursor.getString(cursor.getColumnIndex(TABLE_RESTAURANT_PHONE_FORMAT)));
        restaurant.setLat(cursor.getDouble(cursor.getColumnIndex(TABLE_RESTAURANT_LAT)));
        restaurant.setLng(cursor.getDouble(cursor.getColumnIndex(TABLE_RESTAURANT_LNG)));
        restaurant.setAddress(cursor.getString(cursor.getColumnIndex(TABLE_RESTAURANT_ADDRESS)));
        return restaurant;
    }

    /**
     * Removes every row but keeps the table.
     */
    public static void clearTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_RESTAURANT_DELETE);
    }
}

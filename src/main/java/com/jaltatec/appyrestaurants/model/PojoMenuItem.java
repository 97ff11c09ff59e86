/*
 * Holds one menu meal and maps it to and from a local SQLite table named Meal. Server data fill
 * the bean through its setters. insert copies seven of its fields into a row, get rebuilds a bean
 * from a cursor row, and TABLE_MEAL_GET selects one menu's rows in insertion order. createTable
 * must run on a database before insert or any query, and clearTable empties the table between
 * loads without dropping it.
 */
package com.jaltatec.appyrestaurants.model;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.utils.StringUtils;

import java.io.Serializable;

public class PojoMenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_MEAL = "Meal";
    public static final String TABLE_MEAL_ID = "id";
    private static final String TABLE_MEAL_MENUID = "menuID";
    public static final String TABLE_MEAL_NAME = "name";
    private static final String TABLE_MEAL_DESC = "desc";
    private static final String TABLE_MEAL_PHOTO = "photo";
    public static final String TABLE_MEAL_PRICE = "price";
    private static final String TABLE_MEAL_TAKE = "take";

    /**
     * _id is a local autoincrement key kept apart from the meal id column. price is declared as
     * text, so a row holds the numeric_price string exactly as it was set, and take holds the
     * takeaway flag.
     */
    private final static String TABLE_MEAL_CREATE =
            String.format("create table if not exists %s (_id integer primary key autoincrement, %s integer, %s integer, %s text, %s text, %s text, %s text, %s integer  )", TABLE_MEAL, TABLE_MEAL_ID, TABLE_MEAL_MENUID, TABLE_MEAL_NAME, TABLE_MEAL_DESC, TABLE_MEAL_PHOTO, TABLE_MEAL_PRICE, TABLE_MEAL_TAKE);

    /**
     * insert binds the seven placeholders by position, so the column order here must match the
     * argument array there; the name, desc and photo column names pass through StringUtils.prepare
     * first.
     */
    private final static String TABLE_MEAL_INSERT =
            String.format("insert into %s (%s, %s, %s, %s, %s, %s, %s) values (?, ?, ?, ?, ?, ?, ?)", TABLE_MEAL, TABLE_MEAL_ID, TABLE_MEAL_MENUID, StringUtils.prepare(TABLE_MEAL_NAME), StringUtils.prepare(TABLE_MEAL_DESC), StringUtils.prepare(TABLE_MEAL_PHOTO), TABLE_MEAL_PRICE, TABLE_MEAL_TAKE);

    /**
     * Takes the menu id as its single bound argument; ordering by _id returns meals in the order
     * they were inserted.
     */
    public final static String TABLE_MEAL_GET =
            String.format("select * from %s where %s=? order by _id", TABLE_MEAL, TABLE_MEAL_MENUID);

    /**
     * There is no where clause, so it removes every row while keeping the table and its schema.
     */
    private final static String TABLE_MEAL_DELETE =
            String.format("delete from %s", TABLE_MEAL);

    private String id;
    private String menu_category_id;
    private String name;
    private String description;
    /**
     * price and temp_image are untyped Objects, unlike numeric_price, which is the value the
     * database methods store and read back.
     */
    private Object price;
    private String order;
    private String image;
    private Object temp_image;
    private String takeaway;
    private String created;
    private String modified;
    private String numeric_price;


    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }


    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }


    public String getMenu_category_id() {
        return menu_category_id;
    }

    public void setMenu_category_id(String menu_category_id) {
        this.menu_category_id = menu_category_id;
    }

    /**
     * @return The price
     */
    public Object getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(Object price) {
        this.price = price;
    }

    /**
     * @return The order
     */
    public String getOrder() {
        return order;
    }

    /**
     * @param order The order
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @param image The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return The temp_image
     */
    public Object getTemp_image() {
        return temp_image;
    }

    /**
     * @param temp_image The temp_image
     */
    public void setTemp_image(Object temp_image) {
        this.temp_image = temp_image;
    }

    /**
     * @return The takeaway
     */
    public String getTakeaway() {
        return takeaway;
    }

    /**
     * @param takeaway The takeaway
     */
    public void setTakeaway(String takeaway) {
        this.takeaway = takeaway;
    }

    /**
     * @return The created
     */
    public String getCreated() {
        return created;
    }

    /**
     * @param created The created
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * @return The modified
     */
    public String getModified() {
        return modified;
    }

    /**
     * @param modified The modified
     */
    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getNumeric_price() {
        return numeric_price;
    }

    public void setNumeric_price(String numeric_price) {
        this.numeric_price = numeric_price;
    }

    /**
     * True only when takeaway is exactly the string "1". takeaway must be set first, since equals
     * is called on it.
     */
    public boolean isTakeaway() {
        return takeaway.equals("1");
    }

    /**
     * Uses "if not exists", so calling it on every open leaves an existing table and its rows
     * intact.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_MEAL_CREATE);
    }

    /**
     * Binds id, menu id, name, description, image, numeric price and takeaway in that order;
     * order, created, modified, price and temp_image are not stored.
     */
    public static void insert(SQLiteDatabase db, PojoMenuItem pojoMenuItem) throws SQLException {
        final Object args[] = {pojoMenuItem.getId(), pojoMenuItem.getMenu_category_id(), pojoMenuItem.getName(), pojoMenuItem.getDescription(), pojoMenuItem.getImage(), pojoMenuItem.getNumeric_price(), pojoMenuItem.getTakeaway()};
        db.execSQL(TABLE_MEAL_INSERT, args);
    }

    /**
     * Expects the cursor to be positioned on a row that has the Meal columns, such as one from
     * TABLE_MEAL_GET. Only the seven stored fields are filled; the rest stay null.
     */
    public static PojoMenuItem get(Cursor cursor) {
        PojoMenuItem pojoMenuItem = new PojoMenuItem();
        pojoMenuItem.setId(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_ID)));
        pojoMenuItem.setMenu_category_id(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_MENUID)));
        pojoMenuItem.setName(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_NAME)));
        pojoMenuItem.setDescription(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_DESC)));
        pojoMenuItem.setImage(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_PHOTO)));
        pojoMenuItem.setNumeric_price(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_PRICE)));
        pojoMenuItem.setTakeaway(cursor.getString(cursor.getColumnIndex(TABLE_MEAL_TAKE)));
        return pojoMenuItem;
    }

    public static void clearTable(SQLiteDatabase db) throws SQLException {
        db.execSQL(TABLE_MEAL_DELETE);
    }
}

/*
 * Opens one writable SQLite database through DBHelper and forwards each save, read and clear call
 * to the static per-table adapters, passing them the shared mDB handle. Call openDB before any
 * other method and closeDB when finished. Before openDB runs, or after closeDB, mDB is null and
 * every forwarded call receives a null database. closeDB also drops the Context, so a later openDB
 * on the same instance would build its helper without one.
 */
package com.jaltatec.appyrestaurants.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.model.PojoAboutUs;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.jaltatec.appyrestaurants.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

    /**
     * Helper and database are created together in open and released together in closeDB; the
     * forwarding methods use mDB directly, with no null check.
     */
    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;

    private Context mContext;

    public DBAdapter(Context cntx) {
        mContext = cntx;
    }

    public void openDB() {
        open();
    }

    /**
     * Each call builds a fresh DBHelper. On first use, getWritableDatabase creates the tables
     * through DBHelper.onCreate, and it throws SQLException if the database cannot be opened.
     */
    private DBAdapter open() throws SQLException {
        mDBHelper = new DBHelper(mContext);
        mDB = mDBHelper.getWritableDatabase();

        return this;
    }

    /**
     * Closes the database before its helper and nulls each field, so a repeated call skips both
     * closes.
     */
    public void closeDB() {
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }

        if (mDBHelper != null) {
            mDBHelper.close();
            mDBHelper = null;
        }

        mContext = null;
    }

    /**
     * Empties all six tables one after another. Restaurants, menu, meals and orders are each
     * cleared in their own transaction, while coupons and about-us are plain deletes, so a failure
     * partway leaves the earlier tables already empty.
     */
    public void clearDB() {
        DBAdapterRestaurant.clearRestaurants(mDB);
        DBAdapterMenu.clearMenu(mDB);
        DBAdapterMeal.clearMeal(mDB);
        DBAdapterCoupons.clearCoupons(mDB);
        DBAdapterOrder.clearOrder(mDB);
        DBAdapterAboutUs.clearData(mDB);
    }

    public void clearRestaurants() {
        DBAdapterRestaurant.clearRestaurants(mDB);
    }

    /**
     * Clears both the category table and the meal table.
     */
    public void clearMenu() {
        DBAdapterMenu.clearMenu(mDB);
        DBAdapterMeal.clearMeal(mDB);
    }

    /**
     * Removes coupons, including message rows, and orders; restaurant, menu and about-us data
     * stay.
     */
    public void clearOnLogout(){
        DBAdapterCoupons.clearCoupons(mDB);
        DBAdapterOrder.clearOrder(mDB);
    }

    public void saveRestaurants(ArrayList<Restaurant> restaurant) {
        DBAdapterRestaurant.saveRestaurants(mDB, restaurant);
    }

    public ArrayList<Restaurant> getRestaurants() {
        return DBAdapterRestaurant.getRestaurants(mDB);
    }

    /**
     * Returns 0 when the count query yields no row; the email and address counts below behave the
     * same.
     */
    public int getRestaurantsPhonesCnt() {
        return DBAdapterRestaurant.getRestaurantsPhonesCnt(mDB);
    }

    public int getRestaurantsEmailsCnt() {
        return DBAdapterRestaurant.getRestaurantsEmailsCnt(mDB);
    }

    public int getRestaurantsAddressesCnt() {
        return DBAdapterRestaurant.getRestaurantsAddressesCnt(mDB);
    }

    // Menu
    public void saveMenu(List<PojoMenuCategory> menu) {
        DBAdapterMenu.saveMenu(mDB, menu);
    }

    /**
     * Returns null, not an empty list, when there are no rows; getMeal, getOrder and
     * getRestaurants do the same, while getCoupons and getAllAboutUs return empty lists.
     */
    public ArrayList<PojoMenuCategory> getMenu() {
        return DBAdapterMenu.getMenu(mDB);
    }

    // Meal
    public void saveMeal(List<PojoMenuItem> meal) {
        DBAdapterMeal.saveMeal(mDB, meal);
    }

    public ArrayList<PojoMenuItem> getMeal(int menuID) {
        return DBAdapterMeal.getMeal(mDB, menuID);
    }

    public List<PojoCouponsData> getCoupons(){
        return DBAdapterCoupons.getCoupons(mDB);
    }

    public void deleteCoupon(String couponId){
        DBAdapterCoupons.deleteCoupon(mDB, couponId);
    }

    public void setMessageRead(String messageId){
        DBAdapterCoupons.setMessageRead(mDB, messageId);
    }

    public boolean isCouponInDb(String couponId){
        return DBAdapterCoupons.isCouponInDb(mDB, couponId);
    }

    public void syncCoupons(List<PojoCouponsData> coupons){
        DBAdapterCoupons.syncCoupons(mDB, coupons);
    }

    // Order
    public void saveOrder(Order order) {
        DBAdapterOrder.saveOrder(mDB, order);
    }

    public void removeOrder(int orderID) {
        DBAdapterOrder.removeOrder(mDB, orderID);
    }

    public ArrayList<Order> getOrder() {
        return DBAdapterOrder.getOrder(mDB);
    }

    public void clearOrder() {
        DBAdapterOrder.clearOrder(mDB);
    }

    public void saveAboutUs(PojoAboutUs aboutUs) {
        DBAdapterAboutUs.save(aboutUs, mDB);
    }

    public void clearAboutUs() {
        DBAdapterAboutUs.clearData(mDB);
    }

    public List<PojoAboutUs> getAllAboutUs() {
        return DBAdapterAboutUs.getAll(mDB);
    }

    /**
     * Inserts each entry separately, with no shared transaction, and keeps existing rows; call
     * clearAboutUs first to replace the data. A null list throws at size().
     */
    public void saveAllAboutUs(List<PojoAboutUs> aboutUsInfo) {
        int max = aboutUsInfo.size();
        for (int i = 0; i<max; i++) {
            DBAdapterAboutUs.save(aboutUsInfo.get(i), mDB);
        }
    }
}

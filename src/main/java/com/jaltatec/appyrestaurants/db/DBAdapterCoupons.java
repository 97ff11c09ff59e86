/*
 * Keeps the coupons table in step with the lists passed in; the table holds both coupons and
 * messages, told apart by is_message. syncCoupons replaces all plain coupons but leaves stored
 * messages untouched and adds only messages whose id is not yet a backend_id. A stored message's
 * message_read flag, set by setMessageRead, therefore survives a sync. Reads return coupons first,
 * then messages with the newest message_sent_at first.
 */
package com.jaltatec.appyrestaurants.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.appyrestaurants.model.PojoCouponsData;

import java.util.ArrayList;
import java.util.List;

public class DBAdapterCoupons {

    public static void syncCoupons(SQLiteDatabase mDB, List<PojoCouponsData> coupons){
        mDB.beginTransaction();
        try {
            // Deletes only rows with is_message = 0, so message rows are kept.
            mDB.delete("coupons", "is_message=?", new String[]{String.valueOf(0)});
            int max = coupons.size();
            for (int i = 0; i < max; i++) {
                PojoCouponsData coupon = coupons.get(i);
                // Coupons are always inserted; a message is inserted only if no row has its id as
                // backend_id. The check runs inside the transaction and sees earlier inserts, so a
                // message listed twice is stored once.
                if(!coupon.isMessage() || !isCouponInDb(mDB, String.valueOf(coupon.getId()) )){
                    mDB.insert("coupons" ,
                            null,
                            coupon.prepareContentValues());
                }
            }

            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Adds each coupon whose id is not already a backend_id and deletes nothing. All inserts share
     * one transaction.
     */
    public static void saveCoupons(SQLiteDatabase mDB, List<PojoCouponsData> coupons) {
        mDB.beginTransaction();
        try {
            for (int i = 0; i < coupons.size(); i++) {
                PojoCouponsData coupon = coupons.get(i);

                if(!isCouponInDb(mDB, coupon.getId())){
                    mDB.insert("coupons" ,
                            null,
                            coupon.prepareContentValues());
                }
            }

            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    public static ArrayList<PojoCouponsData> getCoupons(SQLiteDatabase mDB) {

        // is_message ascending puts plain coupons (0) before messages; within each group, rows
        // with later message_sent_at come first.
        Cursor couponsCursor = mDB.query("coupons", null, null, null, null, null, "is_message ASC, message_sent_at DESC");
        ArrayList<PojoCouponsData> coupons = new ArrayList<>();

        if (couponsCursor.moveToFirst()) {
            while (!couponsCursor.isAfterLast()) {
                PojoCouponsData couponData = PojoCouponsData.fromCursor(couponsCursor);
                coupons.add(couponData);
                couponsCursor.moveToNext();
            }
        }
        couponsCursor.close();

        return coupons;
    }

    public static void setMessageRead(SQLiteDatabase db, String messageId){
        ContentValues cv = new ContentValues();
        cv.put("message_read", 1);
        // Matches on backend_id. If no row matches, the table is left unchanged and no error is
        // raised.
        db.update("coupons", cv, "backend_id=?", new String[]{String.valueOf(messageId)});
    }

    public static void clearCoupons(SQLiteDatabase mDB){
        mDB.delete("coupons", null, null);
    }

    public static void deleteCoupon(SQLiteDatabase mDB, String couponId){
        mDB.delete("coupons", "backend_id= ?", new String[]{couponId});
    }

    /**
     * Counts rows with this backend_id and returns true for any count above zero, so duplicate
     * rows still give true. It returns false only if the count is zero or the cursor has no row.
     */
    public static boolean isCouponInDb(SQLiteDatabase mDB, String couponId) {
        String sqlRequest = "SELECT COUNT(*) AS result FROM coupons WHERE backend_id=?";

        Cursor cursor = mDB.rawQuery(sqlRequest, new String[]{String.valueOf(couponId)});

        boolean result = false;
        if (cursor.moveToFirst()) {
            int isCouponInDb = cursor.getInt(cursor.getColumnIndex("result"));

            if (isCouponInDb > 0) {
                result = true;
            } else result = false;
        }
        cursor.close();
        return result;
    }
}

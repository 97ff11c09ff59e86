/*
 * Wraps one private SharedPreferences file behind static getters and savers, and every call looks
 * the file up by name through the given Context. Writes use apply, which updates the in-memory
 * values at once and writes to disk later, so a read right after a save sees the new value. User
 * data and business info are saved and cleared independently, and the login-booking flag sits
 * apart from both.
 */
package com.jaltatec.appyrestaurants.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatec.appyrestaurants.model.PojoInfoTakeAwayOptions;

/**
 * The logged-in user, the business info of the last info download and the pending order-after-login
 * flag. The String getters return "" for a value never saved or saved as null, except
 * getLoginBooking, which returns null then.
 */
public class Preferences {
    /**
     * Every method uses this one name; values saved under another name would not be seen here.
     */
    private static final String PREFERENCES_NAME = "app_preferences";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_EMAIL = "user_email";

    private static final String KEY_BUSINESS_NAME = "business_name";
    private static final String KEY_BOOK_TABLE = "book_table";
    private static final String KEY_TAKE_AWAY = "take_away";
    /**
     * Holds the OrderDelivery constant's name() text, not its ordinal.
     */
    private static final String KEY_ORDER_DELIVERY = "order_delivery";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_CURRENCY_POSITION = "currency_position";
    private static final String KEY_URL_FACEBOOK = "url_facebook";
    private static final String KEY_URL_TWITTER = "url_twitter";
    private static final String KEY_URL_INSTAGRAM = "url_instagram";
    private static final String KEY_URL_WEBSITE = "url_website";

    private static final String KEY_LOGIN_BOOKING = "login_booking";

    // User
    // ---------------------------------------------------------------------------------------------

    /**
     * An empty email means no user is logged in.
     */
    public static String getUserEmail(Context context) {
        return getString(context, KEY_USER_EMAIL);
    }

    /**
     * Any argument may be null: putString with null removes that key, so its getter then returns
     * "".
     */
    public static void saveUserData(Context context, String name, String phone, String email) {
        getPreferences(context).edit()
                .putString(KEY_USER_NAME, name)
                .putString(KEY_USER_PHONE, phone)
                .putString(KEY_USER_EMAIL, email)
                .apply();
    }

    /**
     * Logs the user out; business info is kept.
     */
    public static void clearUserData(Context context) {
        // After this, getUserEmail returns "", which marks the logged-out state.
        getPreferences(context).edit()
                .remove(KEY_USER_NAME)
                .remove(KEY_USER_PHONE)
                .remove(KEY_USER_EMAIL)
                .apply();
    }

    // Business info
    // ---------------------------------------------------------------------------------------------

    /**
     * Replaces all business values; a null argument removes the stored value.
     */
    public static void saveBusinessInfo(Context context, String businessName, String bookTable,
                                        Integer takeAway,
                                        PojoInfoTakeAwayOptions.OrderDelivery orderDelivery,
                                        String currency, String currencyPosition,
                                        String urlFacebook, String urlTwitter,
                                        String urlInstagram, String urlWebsite) {
        // A null from the info reply removes its key here, so values from an earlier download do
        // not survive a reply that lacks them.
        SharedPreferences.Editor editor = getPreferences(context).edit()
                .putString(KEY_BUSINESS_NAME, businessName)
                .putString(KEY_BOOK_TABLE, bookTable)
                .putString(KEY_ORDER_DELIVERY, orderDelivery != null ? orderDelivery.name() : null)
                .putString(KEY_CURRENCY, currency)
                .putString(KEY_CURRENCY_POSITION, currencyPosition)
                .putString(KEY_URL_FACEBOOK, urlFacebook)
                .putString(KEY_URL_TWITTER, urlTwitter)
                .putString(KEY_URL_INSTAGRAM, urlInstagram)
                .putString(KEY_URL_WEBSITE, urlWebsite);
        // putInt takes a primitive int, so unboxing a null Integer would throw; a missing
        // take-away value removes the key instead.
        if (takeAway != null) {
            editor.putInt(KEY_TAKE_AWAY, takeAway);
        } else {
            editor.remove(KEY_TAKE_AWAY);
        }
        // One apply commits all ten keys together, so a reader does not see old and new business
        // values mixed.
        editor.apply();
    }

    public static String getBusinessName(Context context) {
        return getString(context, KEY_BUSINESS_NAME);
    }

    /**
     * "1" when the business takes table bookings.
     */
    public static String getBookTable(Context context) {
        return getString(context, KEY_BOOK_TABLE);
    }

    public static String getCurrency(Context context) {
        return getString(context, KEY_CURRENCY);
    }

    /**
     * "before" or "after" the price.
     */
    public static String getCurrencyPosition(Context context) {
        return getString(context, KEY_CURRENCY_POSITION);
    }

    public static String getUrlFacebook(Context context) {
        return getString(context, KEY_URL_FACEBOOK);
    }

    public static String getUrlTwitter(Context context) {
        return getString(context, KEY_URL_TWITTER);
    }

    public static String getUrlInstagram(Context context) {
        return getString(context, KEY_URL_INSTAGRAM);
    }

    public static String getUrlWebsite(Context context) {
        return getString(context, KEY_URL_WEBSITE);
    }

    // Order after login
    // ---------------------------------------------------------------------------------------------

    /**
     * "yes" while an order waits for the user to log in; null when none does.
     */
    public static String getLoginBooking(Context context) {
        return getPreferences(context).getString(KEY_LOGIN_BOOKING, null);
    }

    /**
     * null clears the flag.
     */
    public static void saveLoginBooking(Context context, String value) {
        getPreferences(context).edit().putString(KEY_LOGIN_BOOKING, value).apply();
    }

    private static String getString(Context context, String key) {
        // The "" default covers a missing key, and the null check below keeps the "" promise even
        // if null comes back, so callers can call isEmpty without checking for null.
        String value = getPreferences(context).getString(key, "");
        return value != null ? value : "";
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; within one process, getSharedPreferences
        // returns the same instance for the same name.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

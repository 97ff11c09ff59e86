/*
 * Stores and restores a Twitter access token and its secret as two string entries in a private
 * SharedPreferences file.
 */
package com.jaltatec.appyrestaurants.social;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class TwitterPreferences {
    private static final String PREFERENCES_NAME = "twitter_preferences";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_SECRET = "secret";

    public static AccessToken getAccessToken(Context context) {
        SharedPreferences sp = getDefaultPreferences(context);
        String token = sp.getString(KEY_TOKEN, null);
        String secret = sp.getString(KEY_TOKEN_SECRET, null);
        // A token is rebuilt only when both strings are present, so a partly written entry yields
        // null and the caller starts without a token.
        return token != null && secret != null ? new AccessToken(token, secret) : null;
    }

    public static void saveAccessToken(AccessToken token, Context context) {
        SharedPreferences.Editor editor = getDefaultPreferences(context).edit();
        editor.putString(KEY_TOKEN, token.getToken());
        editor.putString(KEY_TOKEN_SECRET, token.getTokenSecret());
        // apply writes to disk in the background, but a read in the same process right afterwards
        // already sees the new values from the in-memory copy.
        editor.apply();
    }

    private static SharedPreferences getDefaultPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Turns null into an empty string and doubles each single quote, so it's becomes it''s.
 */
package com.jaltatec.appyrestaurants.utils;

public class StringUtils {

    public static String prepare(String source) {
        if (source == null) {
            source = "";
        }

        return source.replace("'", "''");
    }
}

/*
 * Reformats a timestamp of the form year-month-day hour:minute:second into a full month name, a
 * two-digit day and a four-digit year. If the input can't be parsed, it hands back the raw input
 * instead.
 */
package com.jaltatec.appyrestaurants.utils;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * kk reads the hour as 1 to 24, not 0 to 23.
     */
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd kk:mm:ss";

    @SuppressLint("SimpleDateFormat")
    public static CharSequence convertTimestampToString(String timestamp) {
        // Starts as the input, so on a ParseException the caller gets the timestamp back
        // unchanged.
        CharSequence sentOnDate = timestamp;

        SimpleDateFormat formatter = new SimpleDateFormat(
                TIMESTAMP_FORMAT, Locale.ENGLISH);

        try {
            Date sentDate = formatter.parse(timestamp);
            sentOnDate = DateFormat.format("MMMM dd, yyyy", sentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sentOnDate;
    }
}

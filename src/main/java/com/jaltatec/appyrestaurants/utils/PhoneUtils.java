package com.jaltatec.appyrestaurants.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * Start dialer according to input phone number
     *
     * @param activity activity context
     * @param phone    phone number
     */
    public static void call(Activity activity, String phone) {
        String phoneNumber = String.format("tel:%s", phone);

        // ACTION_DIAL only fills in the dialer; the user places the call, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
        activity.startActivity(intent);
    }
}

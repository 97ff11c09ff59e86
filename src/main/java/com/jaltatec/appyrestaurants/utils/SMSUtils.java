package com.jaltatec.appyrestaurants.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SMSUtils {

    /**
     * Start sms app with trying send input message to input phone
     *
     * @param activity activity context
     * @param phone    phone number
     * @param message  text message
     */
    public static void send(Activity activity, String phone, String message) {
        String phoneNumber = String.format("smsto:%s", phone);

        // Using the smsto: scheme with ACTION_SENDTO limits the chooser to messaging apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(phoneNumber));
        // The text is only prefilled; the user still sends it.
        intent.putExtra("sms_body", message);
        activity.startActivity(intent);
    }
}

/*
 * Hands an email draft to another app through an implicit Intent; nothing is sent from this code
 * itself.
 */
package com.jaltatec.appyrestaurants.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class EmailUtils {

    /**
     * Start email app with a new message to input address
     *
     * @param activity activity context
     * @param to       recipient address
     * @param subject  message subject
     * @param body     message text
     */
    public static void send(Activity activity, String to, String subject, String body) {
        // Using the mailto: scheme with ACTION_SENDTO limits the chooser to email apps. The
        // message is only prefilled; the user still sends it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        // Subject and body go in the standard extras, which mail apps read to prefill the draft.
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // If no app handles mailto, startActivity throws ActivityNotFoundException, and the caller
        // receives it as thrown.
        activity.startActivity(intent);
    }
}

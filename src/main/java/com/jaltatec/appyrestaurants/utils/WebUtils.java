/*
 * Opens a web address in whatever app handles ACTION_VIEW for it, adding http when the text has no
 * scheme.
 */
package com.jaltatec.appyrestaurants.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {

    /**
     * Open input url in the browser
     *
     * @param activity activity context
     * @param url      page address; links from the backend may lack the scheme, so
     *                 "www.example.com" opens as "http://www.example.com"
     */
    public static void load(Activity activity, String url) {
        // Calling trim on a null url throws NullPointerException, so callers must pass text.
        String address = url.trim();
        // An existing scheme such as https is kept as given.
        if (Uri.parse(address).getScheme() == null) {
            address = "http://" + address;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        activity.startActivity(intent);
    }
}

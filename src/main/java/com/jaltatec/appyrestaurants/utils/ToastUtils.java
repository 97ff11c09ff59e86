/*
 * Shows a long toast from either literal text or a string resource id.
 */
package com.jaltatec.appyrestaurants.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
    }

    /**
     * textID must be a string resource id, and Toast looks up its text through the context's
     * resources.
     */
    public static void showToast(Context ctx, int textID) {
        Toast.makeText(ctx, textID, Toast.LENGTH_LONG).show();
    }
}

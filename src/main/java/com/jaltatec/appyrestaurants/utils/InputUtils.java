/*
 * Hides the on-screen keyboard, using the window token of whichever view in the activity holds
 * focus.
 */
package com.jaltatec.appyrestaurants.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils {

    public static void hideSoftKeyboard(Activity activity) {
        View focusView = activity.getCurrentFocus();
        // With no focused view there is no token to pass, so the call does nothing.
        if (focusView != null) {
            // Any failure is printed and ignored.
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

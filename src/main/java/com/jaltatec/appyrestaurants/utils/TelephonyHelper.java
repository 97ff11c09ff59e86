/*
 * Decides whether telephony is usable. GSM phones need a ready SIM, and other phone types fall
 * back to the device's declared telephony feature.
 */
package com.jaltatec.appyrestaurants.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class TelephonyHelper {

    public static boolean isTelephonySupported(Context context) {
        boolean result  = true;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                // Any SIM state other than READY, such as ABSENT or LOCKED, gives false.
                if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    result = false;
                }
            } else {
                // Covers CDMA, SIP and PHONE_TYPE_NONE alike.
                result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            }
        } else {
            result = false;
        }
        return result;
    }
}

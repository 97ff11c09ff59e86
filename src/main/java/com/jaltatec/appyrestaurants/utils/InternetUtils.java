/*
 * Reports whether the system's active network is connected or still connecting, by asking
 * ConnectivityManager.
 */
package com.jaltatec.appyrestaurants.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

    /**
     * Check internet connection availability
     *
     * @param ctx execution context
     * @return true if connected or connecting, otherwise false
     */
    public static boolean isInternetConnectionAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, which leaves the result false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = false;
        if (networkInfo != null) {
            NetworkInfo.State connectionState = networkInfo.getState();
            // CONNECTING counts as available, so true doesn't mean data can already flow. Every
            // other state, such as DISCONNECTED or SUSPENDED, gives false.
            if (connectionState.equals(NetworkInfo.State.CONNECTED)
                    || connectionState.equals(NetworkInfo.State.CONNECTING)) {
                isConnected = true;
            }
        }
        return isConnected;
    }
}

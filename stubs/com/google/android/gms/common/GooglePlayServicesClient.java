// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesClient.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Callbacks of a client connecting to Google Play services, such as LocationClient.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}

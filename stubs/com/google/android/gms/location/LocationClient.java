// Stand-in for Google Play services' com.google.android.gms.location.LocationClient.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Serves locations from Android's LocationManager instead of the fused provider.
 */
public class LocationClient implements GooglePlayServicesClient {

	private final LocationManager mLocationManager;
	private final ConnectionCallbacks mCallbacks;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mConnected;

	public LocationClient(Context context, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mCallbacks = callbacks;
	}

	/**
	 * Always succeeds; onConnected is posted to the main thread.
	 */
	public void connect() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mConnected = true;
				mCallbacks.onConnected(null);
			}
		});
	}

	/**
	 * Drops a connection still on its way; a disconnected client serves no locations.
	 */
	public void disconnect() {
		mMainHandler.removeCallbacksAndMessages(null);
		mConnected = false;
	}

	/**
	 * The most recent last known fix over all providers, or null if there is none or the app may
	 * not read locations.
	 */
	public Location getLastLocation() {
		checkConnected();
		Location best = null;
		try {
			for (String provider : mLocationManager.getAllProviders()) {
				Location location = mLocationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		}
		catch (SecurityException e) {
			return null;
		}
		return best;
	}

	/**
	 * Asks the best enabled provider for one update, delivered on the main thread. Without an
	 * enabled provider or the permission, null is passed on at once.
	 */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		checkConnected();
		Criteria criteria = new Criteria();
		criteria.setAccuracy(request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
				? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
		String provider = mLocationManager.getBestProvider(criteria, true);
		try {
			if (provider != null) {
				mLocationManager.requestSingleUpdate(provider, new android.location.LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						listener.onLocationChanged(location);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				}, Looper.getMainLooper());
				return;
			}
		}
		catch (SecurityException e) {
			// passed on as no location below
		}
		listener.onLocationChanged(null);
	}

	private void checkConnected() {
		if (!mConnected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}
}

/*
 * Shows each stored restaurant as a marker on the map. Tapping a marker's info window opens an
 * external maps route from the user's current location to that restaurant. A route request first
 * needs the user's consent, kept in a private preferences file. It then goes through MainActivity
 * for a Play Services check and a location update, and the public on-methods receive the outcome.
 * mSavedRestaurant carries the chosen restaurant across that round trip, so it must be set before
 * the location arrives.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.utils.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapFragment extends SupportMapFragment {

	private static final int BOUNDS_OFFSET = 50;
	/**
	 * Holds the position of the last marker added; the camera centres on it at zoom 12.
	 */
	LatLng coords;

	private static final String ROUTE_PREFERENCES = "route_preferences";
	private static final String PREFERENCES_GEO_ALLOWED = "geo_allowed";

	private static final String INTENT_URI_PATTERN = "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s";
	private Restaurant mSavedRestaurant;

	/**
	 * Maps each marker's id to its restaurant, so an info window tap can be resolved back to the
	 * restaurant.
	 */
	private Map<String,Restaurant> restaurantsMarkersMapping = new HashMap<String,Restaurant>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DBAdapter dbAdapter = new DBAdapter(getActivity());
		dbAdapter.openDB();
		ArrayList<Restaurant> restaurants = dbAdapter.getRestaurants();
		dbAdapter.closeDB();
		// An empty table gives null: there is nothing to mark, bound or centre on.
		if (restaurants == null) {
			return;
		}
		final GoogleMap map = getMap();
		LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();


		map.setOnInfoWindowClickListener( new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker m) {
				String markerId = m.getId();
				Restaurant restaurant = restaurantsMarkersMapping.get(markerId);
				showRoute(restaurant);
			}
		} );

		Marker marker = null;
		int len = restaurants.size();
		for (int i = 0; i < len; i++) {
			Restaurant restaurant = restaurants.get(i);
			double lat = restaurant.getLat();
			double lon = restaurant.getLng();
			coords = new LatLng(lat, lon);
			String markerTitle = restaurant.getName();
            String markerSnippet = restaurant.getAddress();
			marker = map.addMarker(new MarkerOptions().position(coords).title
					(markerTitle).snippet(markerSnippet));

			// If the asset cannot be opened, the exception is printed and the marker keeps its
			// default icon.
			try {
				// decode the marker icon from assets
				InputStream markerStream = getActivity().getAssets().open("logo_map.png");
				Bitmap b = BitmapFactory.decodeStream(markerStream);
				markerStream.close();
				// The icon is scaled to a square whose side is the map_pointer_side dimension,
				// without filtering.
				int targetBitmapSize = getResources().getDimensionPixelSize(R.dimen.map_pointer_side);

				marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(b, targetBitmapSize, targetBitmapSize, false)));


			}
			catch(IOException ex) {
				ex.printStackTrace();
			}

			latLngBuilder.include(coords);
			Log.e("zzz", String.valueOf(marker.getId()));
			restaurantsMarkersMapping.put(marker.getId(), restaurant);
		}
		
		latLngBuilder.build();
		
		// If the camera move throws IllegalStateException, it is retried after the view's next
		// global layout. The listener removes itself first so the retry runs only once.
		try {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, 12));
		} catch (IllegalStateException e) {
			
			if (getView().getViewTreeObserver().isAlive()) { 
			    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        @SuppressLint("NewApi")
					public void onGlobalLayout() {
			            // Before Jelly Bean only the older removeGlobalOnLayoutListener name
			            // exists.
			            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
			            } else {
			                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			            }

						map.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, 12));
			        }
			    }); 
			}
			
			
		}
	}

	/**
	 * Without stored consent it asks first. Choosing allow saves consent and continues; the other
	 * button has no listener, so no route is shown.
	 */
	private void showRoute(final Restaurant restaurant) {

		if (isGeolocationEnabled()) {
			updateLocationAndShowRoute(restaurant);
		} else {
			String dialogTitle = getString(R.string.dialog_geo_title);
			String dialogMessage = getString(R.string.dialog_geo_message);
			String allowLabel = getString(R.string.dialog_geo_allow);
			String disableLabel = getString(R.string.dialog_geo_disable);

			DialogUtils.showConfirmYesNoDialog(getActivity(), dialogTitle, dialogMessage, allowLabel, disableLabel,
                    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setGeoEnabled();
					updateLocationAndShowRoute(restaurant);
				}

			}, null);
		}
	}

	private void setGeoEnabled() {
		getPreferencesEditor().putBoolean(PREFERENCES_GEO_ALLOWED, true)
				.apply();
	}

	/**
	 * Consent defaults to false until setGeoEnabled stores true.
	 */
	private boolean isGeolocationEnabled() {
		return getPreferences().getBoolean(PREFERENCES_GEO_ALLOWED, false);
	}

	private SharedPreferences.Editor getPreferencesEditor() {
		return getPreferences().edit();
	}

	private SharedPreferences getPreferences() {
		return getActivity().getSharedPreferences(ROUTE_PREFERENCES,
				Context.MODE_PRIVATE);
	}

	/**
	 * Saves the restaurant before requesting the location so the later result can build the route.
	 * Nothing is requested unless the host is MainActivity and its Play Services check passes.
	 */
	private void updateLocationAndShowRoute(Restaurant restaurant) {

		mSavedRestaurant = restaurant;

		Activity activity = getActivity();
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;

			// update location call is posted in the listener of
			// checkGoogleServiceAvailable()
			if (mainActivity.checkGoogleServiceAvailable()) {
				updateLocation();
			}
		}
	}

	/**
	 * Retries the route for the restaurant saved by the last updateLocationAndShowRoute call.
	 */
	public void onPlayServicesSupportFixed() {
		updateLocationAndShowRoute(mSavedRestaurant);
	}

	private void updateLocation() {
		Activity activity = getActivity();
		if (activity instanceof MainActivity) {
			((MainActivity) activity).updateUserLocation();
		}
	}

	/**
	 * Fills the pattern with source coordinates, then destination. For example, a location of
	 * 40.4, -3.7 and a restaurant at 41.3, 2.1 give saddr=40.4,-3.7 and daddr=41.3,2.1, and the
	 * view intent hands that address to whichever app handles it.
	 */
	public void onUpdateLocationSucceeded(Location location) {
		double srcLat = location.getLatitude();
		double srcLng = location.getLongitude();

		Uri url = Uri.parse(String.format(INTENT_URI_PATTERN, srcLat, srcLng,
				mSavedRestaurant.getLat(), mSavedRestaurant.getLng()));
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}

	/**
	 * Clears the saved restaurant after a failed location update.
	 */
	public void onUpdateLocationFailed() {
		mSavedRestaurant = null;
	}
}

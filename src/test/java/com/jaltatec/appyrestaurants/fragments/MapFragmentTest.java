/*
 * Taps the restaurant rows of the map screen and checks the route intent, with the location
 * provider driven through Robolectric's shadow. The first tap asks for consent. Once consent is
 * accepted it is not asked again, while a refusal is not kept. A route needs a known location,
 * either set beforehand as the last known one or simulated later.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapFragmentTest extends AppTestBase {

	@Test
	public void markerTapAsksConsentOnceAndOpensTheRoute() {
		ViewGroup rows = openMap();
		assertEquals(2, rows.getChildCount());
		// A last known location is set so that the route can start from it at once.
		locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, location(41.89, 12.49));

		rows.getChildAt(0).performClick();
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertRoute("saddr=41.89,12.49&daddr=41.9028,12.4964");

		rows.getChildAt(1).performClick();
		idle();
		// The latest dialog is still the first one, so no second consent was asked.
		assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
		assertRoute("saddr=41.89,12.49&daddr=42.093,11.796");
	}

	@Test
	public void declinedConsentShowsNoRouteAndWithoutAFixTheRouteWaitsForOne() {
		ViewGroup rows = openMap();
		rows.getChildAt(0).performClick();
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());

		rows.getChildAt(0).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE); // asked again: the refusal is not stored
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Without a known location nothing starts until one arrives, and the route then starts
		// from it.
		locationManager().simulateLocation(location(41.0, 12.0));
		idle();
		assertRoute("saddr=41.0,12.0&daddr=41.9028,12.4964");
	}

	/**
	 * Descends through first children from the fragment's root view to the first LinearLayout,
	 * whose children are the rows that get tapped.
	 */
	private ViewGroup openMap() {
		launch();
		waitForFragment(HomeFragment.class);
		waitFor(() -> activity.findViewById(R.id.buttonMap).isEnabled());
		click(activity, R.id.buttonMap);
		MapFragment map = waitForFragment(MapFragment.class);
		android.view.View rows = map.getView(); // the stand-in's rows, in a ScrollView
		while (!(rows instanceof android.widget.LinearLayout)) {
			rows = ((ViewGroup) rows).getChildAt(0);
		}
		return (ViewGroup) rows;
	}

	private org.robolectric.shadows.ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
	}

	private static Location location(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Takes the next launched intent and compares its whole data string with the maps address plus
	 * the expected query.
	 */
	private void assertRoute(String query) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://maps.google.com/maps?" + query, intent.getDataString());
	}
}

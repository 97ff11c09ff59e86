package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends AppTestBase {

	@Test
	public void startShowsHomeEnabledByTheDownloadedInfo() {
		launch();
		waitForFragment(HomeFragment.class);
		waitFor(() -> activity.findViewById(R.id.buttonCall).isEnabled());

		assertTrue(activity.findViewById(R.id.buttonEmail).isEnabled());
		assertTrue(activity.findViewById(R.id.buttonMap).isEnabled());
		assertEquals("€", Preferences.getCurrency(activity));
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		assertEquals(2, db.getRestaurants().size());
		db.closeDB();
		assertEquals(R.drawable.o_btn_rectangle_twitter_active,
				shadowOf(activity.findViewById(R.id.buttonTwitter).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.o_ic_book_table_active,
				shadowOf(activity.findViewById(R.id.buttonTakeAway).getBackground()).getCreatedFromResId());
	}

	@Test
	public void offlineStartSaysSoAndKeepsButtonsOff() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		waitForFragment(HomeFragment.class);

		assertEquals(activity.getString(R.string.dbInfo), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.buttonCall).isEnabled());
	}
}

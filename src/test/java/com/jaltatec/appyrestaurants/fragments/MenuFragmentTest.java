/*
 * Checks that the Menu tab's category list comes from the backend. It also checks that the list is
 * reused from the local cache when the download fails or there is no network.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.seltatec.stylebys.R;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuFragmentTest extends MenuOrderTestBase {

	@Test
	public void menuTabShowsTheDownloadedMenuAndCachesIt() {
		openMenu();

		// Positions start after the spacer row, so position 1 is the first category.
		assertEquals("Antipasti", ((PojoMenuCategory) list().getAdapter().getItem(1)).getName());
		assertEquals("Dolci", ((PojoMenuCategory) list().getAdapter().getItem(3)).getName());
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		assertEquals(3, db.getMenu().size());
		assertEquals("Diavola", db.getMeal(2).get(1).getName());
		// The cache keeps the bare numeric price, without the currency.
		assertEquals("10.50", db.getMeal(2).get(1).getNumeric_price());
		db.closeDB();
	}

	@Test
	public void failedOrOfflineDownloadShowsTheCachedMenu() {
		openMenu();

		backend.stop();
		// Switching to About and back makes Menu load again, this time with the server down.
		click(activity, R.id.tabAbout);
		click(activity, R.id.tabMenu);
		waitForFragment(MenuFragment.class);
		waitFor(() -> activity.getString(R.string.errorMenu).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, list().getAdapter().getCount());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, the cache toast shows at once, without a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(activity, R.id.tabAbout);
		click(activity, R.id.tabMenu);
		waitForFragment(MenuFragment.class);
		assertEquals(activity.getString(R.string.dbMenu), ShadowToast.getTextOfLatestToast());
		assertEquals("Pizze", ((PojoMenuCategory) list().getAdapter().getItem(2)).getName());
		// Restarts the server stopped above, on the same port.
		backend = BackendServer.start(8765);
	}
}

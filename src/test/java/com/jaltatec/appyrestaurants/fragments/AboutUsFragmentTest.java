/*
 * Checks the About tab's list, its detail screen, and the fallback to cached entries.
 * openAboutList taps the tab and waits until the adapter holds four rows, a spacer plus three
 * entries, and checks the last row's label. cachedEntries counts what DBAdapter has stored. The
 * fallback test first loads online so the cache is filled. It then stops the backend, and later
 * drops connectivity, and expects the cached-data toast both times.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutUsFragmentTest extends AppTestBase {

	@Test
	public void aboutTabListsTheEntriesAndOpensTheirDetails() {
		launch();
		ListView list = openAboutList();
		assertEquals(3, cachedEntries());

		// Row 0 is the spacer, so position 1 is the first real entry.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitForFragment(AboutUsDetailFragment.class);
		assertEquals("Our story", text(R.id.topBarTitle));
		assertEquals("Family run since 1987, from a small kitchen in Trastevere to two restaurants.",
				text(R.id.aboutUsDescription));

		activity.onBackPressed();
		waitForFragment(AboutUsFragment.class);
	}

	@Test
	public void onFailureOrOfflineTheCachedEntriesAreListed() {
		launch();
		openAboutList();
		// Going back to Home between openings means each later tab tap loads the list again, under
		// a different failure.
		click(activity, R.id.tabHome);

		backend.stop();
		openAboutList();
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.message_data_loaded_from_cache)));
		click(activity, R.id.tabHome);

		// The toast record is cleared so this check cannot pass on the toast left by the
		// backend-stopped run.
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		openAboutList();
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.message_data_loaded_from_cache)));
	}

	/** Opens the About tab and waits for its three entries after the spacer row. */
	private ListView openAboutList() {
		click(activity, R.id.tabAbout);
		AboutUsFragment fragment = waitForFragment(AboutUsFragment.class);
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// idle lets the ListView lay out its child rows, which getChildAt needs; a correct adapter
		// count alone does not create them.
		idle();
		assertEquals("Opening hours", ((TextView) list.getChildAt(3).findViewById(R.id.textAboutUs)).getText().toString());
		return list;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int cachedEntries() {
		DBAdapter db = new DBAdapter(activity);
		// The adapter is opened just for this read and closed before returning.
		db.openDB();
		int count = db.getAllAboutUs().size();
		db.closeDB();
		return count;
	}
}

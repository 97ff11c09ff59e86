/*
 * Drives the coupon tab as a signed-in user against the backend. The tab's badge counter is read
 * through reflection, the tab is opened with a tap, and rows are compared by their ids. The second
 * test reopens the tab first with the server stopped and then with no network, and expects the
 * same rows to come from the local database.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.widgets.CouponListItem;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CouponsFragmentTest extends AppTestBase {

	private ListView openCoupons() {
		click(activity, R.id.tabCoupons);
		waitForFragment(CouponsFragment.class);
		final ListView list = activity.findViewById(android.R.id.list);
		// Waits until the adapter holds six rows: the leading row that ids skips plus five
		// entries. Every opening of the tab in this class goes through here.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		return list;
	}

	@Test
	public void couponsTabSyncsAndListsCouponsBeforeMessagesAndClearsBadge() {
		signIn();
		launch();
		final View tab = activity.findViewById(R.id.tabCoupons);
		// The badge field holds its count as a string. It must reach five before the tab opens, so
		// its clearing below is a real change.
		waitFor(() -> "5".equals(ReflectionHelpers.getField(tab, "mCount")));

		ListView list = openCoupons();
		assertEquals("[102, 101, 103, 202, 201]", ids(list));
		assertNull(ReflectionHelpers.getField(tab, "mCount"));
		CouponListItem row = (CouponListItem) list.getAdapter().getView(1, null, list);
		assertFalse(row.isRedeemedStripeShown());
		assertEquals(View.GONE, row.findViewById(R.id.layoutWhiteOverlay).getVisibility());
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		assertEquals(5, db.getCoupons().size());
		db.closeDB();
	}

	@Test
	public void failedRequestOrOfflineShowsTheCachedList() {
		signIn();
		launch();
		openCoupons();
		// With the server stopped the request fails, yet reopening still shows the same rows.
		backend.stop();
		click(activity, R.id.tabHome);
		assertEquals("[102, 101, 103, 202, 201]", ids(openCoupons()));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		click(activity, R.id.tabHome);
		assertEquals("[102, 101, 103, 202, 201]", ids(openCoupons()));
		assertEquals(activity.getString(R.string.message_data_loaded_from_cache), ShadowToast.getTextOfLatestToast());
	}

	static String ids(ListView list) {
		java.util.List<String> ids = new java.util.ArrayList<>();
		// Starts at 1 to skip the leading row, so six adapter rows give five ids in display order.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			ids.add(((PojoCouponsData) list.getAdapter().getItem(i)).getId());
		}
		return ids.toString();
	}
}

/*
 * Tests CouponViewFragment, the detail screen for coupons and messages reached from the Coupons
 * list. openCoupons signs in and waits for six adapter rows. openRow waits until CouponsFragment
 * is current and has a view, clicks the row, and waits for the detail fragment. Outcomes are
 * checked on screen, in the coupon cache read through DBAdapter by cache and cached, and in the
 * backend's per-user record. Contacts is a ContentProvider registered under the contacts authority
 * for the SMS share, and pickContact answers the app's pick request with a contact URI.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.widgets.CouponListItem;
import com.jaltatec.appyrestaurants.widgets.StampLayout;
import com.seltatec.stylebys.R;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CouponViewFragmentTest extends AppTestBase {

	/**
	 * Refetched in openRow and after going back, because the list view found earlier may no longer
	 * be the one on screen.
	 */
	private ListView list;

	/** Picasso's singleton keeps the dispatcher thread of an earlier test's sandbox; start afresh. */
	@Before
	public void freshPicasso() {
		// With the static field null, the next Picasso use creates a new instance in this test's
		// sandbox.
		ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
	}

	/** Signs in, opens the Coupons tab: rows 1-5 are coupons 102, 101, 103, messages 202, 201. */
	private void openCoupons() {
		signIn();
		launch();
		click(activity, R.id.tabCoupons);
		waitForFragment(CouponsFragment.class);
		list = activity.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
	}

	private CouponViewFragment openRow(final int position) {
		// Requiring both the current fragment and its view avoids clicking while the list is still
		// being restored after Back.
		waitFor(() -> current() instanceof CouponsFragment && current().getView() != null);
		list = activity.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// A freshly built row view is passed because the row may not yet exist as a laid-out
		// child.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return waitForFragment(CouponViewFragment.class);
	}

	private List<PojoCouponsData> cache() {
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		List<PojoCouponsData> coupons = db.getCoupons();
		db.closeDB();
		return coupons;
	}

	private PojoCouponsData cached(String id) {
		for (PojoCouponsData c : cache()) {
			// Returns the first cached entry with that id, or null when the cache lacks it; the
			// tests use null as proof that an entry was deleted.
			if (c.getId().equals(id)) return c;
		}
		return null;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void openingAMessageMarksItReadAndACouponShowsItsDetails() {
		openCoupons();
		openRow(4);
		assertEquals("Porcini, pumpkin ravioli and chestnut cake: the autumn menu starts today.", text(R.id.textCouponDetails));
		assertTrue(text(R.id.textCouponExpiration).contains("September 15, 2025"));
		// Messages cannot be redeemed, so the redeem button is invisible rather than disabled.
		assertEquals(View.INVISIBLE, visibility(R.id.buttonRedeemCoupon));
		assertTrue(cached("202").isMessageRead());
		click(activity, R.id.buttonCouponBack);
		openRow(2);
		// The list refetched in openRow reflects the read flag that was saved when the message was
		// opened.
		CouponListItem read = (CouponListItem) list.getAdapter().getView(4, null, list);
		assertEquals(View.VISIBLE, read.findViewById(R.id.layoutWhiteOverlay).getVisibility());
		// The private mShowReadStripe field is read through reflection because the item has no
		// accessor for it here.
		assertTrue((Boolean) ReflectionHelpers.getField(read, "mShowReadStripe"));

		assertEquals("10% off dinner", text(R.id.textCouponTitle));
		assertTrue(text(R.id.textCouponDetails).startsWith("Show this coupon"));
		assertTrue(text(R.id.textCouponExpiration).contains("2030-12-31"));
		assertEquals(View.VISIBLE, visibility(R.id.imgscreen));
		assertEquals(View.VISIBLE, visibility(R.id.buttonMoreInfo));
		assertTrue(activity.findViewById(R.id.buttonRedeemCoupon).isEnabled());
		assertFalse(((StampLayout) activity.findViewById(R.id.stampLayout)).isRedeemedStripeShown());
		waitFor(() -> loaded(R.id.imageRestaurantLogo));
	}

	/** Picasso hands its images over after a delay, so the clock is moved on while waiting. */
	private boolean loaded(int imageId) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		Drawable d = ((ImageView) activity.findViewById(imageId)).getDrawable();
		// Only Picasso's own drawable counts as loaded, so a null image or a placeholder keeps the
		// wait going.
		return d != null && d.getClass().getSimpleName().equals("PicassoDrawable");
	}

	@Test
	public void fullImageDesignAndExpiryRules() {
		openCoupons();
		openRow(1);
		// The full-image design shows imgfullscreen and uses its own underscored views, while the
		// regular image, more info and SMS share are hidden.
		assertEquals(View.VISIBLE, visibility(R.id.imgfullscreen));
		assertEquals(View.GONE, visibility(R.id.imgscreen));
		assertEquals(View.GONE, visibility(R.id.button_MoreInfo));
		assertEquals(View.GONE, visibility(R.id.button_ShareSms));
		assertTrue(activity.findViewById(R.id.button_RedeemCoupon).isEnabled());
		waitFor(() -> loaded(R.id.image_RestaurantLogo));
		click(activity, R.id.button_CouponBack);
		openRow(3);
		assertEquals(View.VISIBLE, visibility(R.id.imgscreen));
		// Coupon 103 uses the regular design, but its redeem button is disabled, which is the
		// expiry rule under test.
		assertFalse(activity.findViewById(R.id.buttonRedeemCoupon).isEnabled());
	}

	@Test
	public void redeemSyncsCacheStampsAndStartsFacebookShare() {
		openCoupons();
		openRow(2);
		click(activity, R.id.buttonRedeemCoupon);
		final StampLayout stamp = activity.findViewById(R.id.stampLayout);
		// The stripe appears only after the redeem round trip, so the backend and cache are
		// checked after this wait.
		waitFor(stamp::isRedeemedStripeShown);

		assertTrue(backend.user(EMAIL).getAsJsonArray("redeemed").toString().contains("101"));
		assertTrue(cached("101").isRedeemed());
		assertFalse(activity.findViewById(R.id.buttonRedeemCoupon).isEnabled());
		assertEquals(activity.getString(R.string.message_coupon_redeemed), ShadowToast.getTextOfLatestToast());
		// A successful redeem also opens the Facebook feed dialog, which is dismissed before going
		// back to the list.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
		ShadowDialog.getLatestDialog().dismiss();
		click(activity, R.id.buttonCouponBack);
		waitForFragment(CouponsFragment.class);
		list = activity.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		// Row 2 still holds coupon 101, now drawn with the redeemed stripe.
		assertTrue(((CouponListItem) list.getAdapter().getView(2, null, list)).isRedeemedStripeShown());
	}

	@Test
	public void failedRedeemLeavesCouponUnredeemed() {
		openCoupons();
		openRow(2);
		// With the server stopped the redeem request fails. Some error toast appears, and the
		// stripe, the button and the cache all stay unredeemed.
		backend.stop();
		click(activity, R.id.buttonRedeemCoupon);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertNotEquals(activity.getString(R.string.message_coupon_redeemed), ShadowToast.getTextOfLatestToast());
		assertFalse(((StampLayout) activity.findViewById(R.id.stampLayout)).isRedeemedStripeShown());
		assertTrue(activity.findViewById(R.id.buttonRedeemCoupon).isEnabled());
		assertFalse(cached("101").isRedeemed());
	}

	private void deleteShown() {
		click(activity, R.id.buttonDeleteCoupon);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void deleteACouponAndAMessageAfterConfirming() {
		openCoupons();
		openRow(2);
		deleteShown();
		// Deletion is confirmed by the coupon leaving the cache, not just by the toast.
		waitFor(() -> cached("101") == null);
		assertEquals(activity.getString(R.string.message_coupon_deleted), ShadowToast.getTextOfLatestToast());

		openRow(4);
		// With 101 gone the rows shift up by one, so row 4 now holds message 201 instead of 202.
		assertEquals("201", ((PojoCouponsData) list.getAdapter().getItem(4)).getId());
		deleteShown();
		waitFor(() -> cached("201") == null);
		waitForFragment(CouponsFragment.class);
		// The backend records deleted ids in the order they arrived.
		assertEquals("[\"101\",\"201\"]", backend.user(EMAIL).getAsJsonArray("deleted").toString());
		// Five cached items minus the two deleted leave three.
		assertEquals(3, cache().size());
	}

	@Test
	public void failedDeleteReplyOrRequestKeepsTheCoupon() throws Exception {
		openCoupons();
		openRow(2);
		// deleted meanwhile on another device: the backend refuses the second delete
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8765/api/json/delete_coupon").openConnection();
		// This direct POST deletes 101 on the server first, so the app's own delete is refused and
		// the server's error text becomes the toast.
		c.setDoOutput(true);
		c.getOutputStream().write(("app=trattoria&couponid=101&email=" + EMAIL).getBytes("UTF-8"));
		c.getInputStream().close();
		deleteShown();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("unknown coupon 101", ShadowToast.getTextOfLatestToast());

		openRow(2);
		// Row 2 now holds 103, which is the target of the second delete while the server is down.
		assertEquals("103", ((PojoCouponsData) list.getAdapter().getItem(2)).getId());
		backend.stop();
		ShadowToast.reset();
		deleteShown();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(current() instanceof CouponViewFragment);
		// The activity's private progress dialog must be dismissed after the failed request rather
		// than left showing.
		assertFalse(((Dialog) ReflectionHelpers.getField(activity, "mProgress")).isShowing());
		assertTrue(cached("103") != null);
	}

	/** The device's contacts: Bob (7) with two numbers, Eve (8) with none. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Phone queries return numbers only when the selection filters by CONTACT_ID with id
			// 7, which gives two rows. Any other id gets an empty cursor.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				if (sel.startsWith(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) && "7".equals(args[0])) {
					c.addRow(new Object[] {"555 0101"});
					c.addRow(new Object[] {"555 0202"});
				}
				return c;
			}
			// Any other URI is treated as a contact lookup, returning one row whose id is the
			// URI's last segment.
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Data.DISPLAY_NAME});
			c.addRow(new Object[] {uri.getLastPathSegment(), "7".equals(uri.getLastPathSegment()) ? "Bob" : "Eve"});
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private void pickContact(String id) {
		ShadowActivity shadow = shadowOf(activity);
		// The share started an activity for a result; that request is answered with RESULT_OK and
		// a contact URI ending in the given id.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
		idle();
	}

	@Test
	public void shareBySmsToAPickedContactsNumber() {
		// The provider is registered before the activity exists, so the app's contact queries
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		openCoupons();
		openRow(2);
		click(activity, R.id.buttonShareSms);
		pickContact("7");
		// Contact 7 has two numbers, so a choice dialog appears; item 1 picks the second number,
		// which becomes the smsto address.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:555 0202", Uri.decode(sms.getDataString()));
		assertTrue(sms.getStringExtra("sms_body").endsWith("https://www.example.com/offers/dinner"));

		click(activity, R.id.buttonShareSms);
		pickContact("8");
		// Contact 8 has no numbers, so the share ends in the error toast instead of a choice
		// dialog.
		assertEquals(activity.getString(R.string.message_error_requesting_contact), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreInfoOpensTheCouponLinkInABrowser() {
		openCoupons();
		openRow(2);
		click(activity, R.id.buttonMoreInfo);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// More info hands the coupon's link to a VIEW intent unchanged, so a browser opens it.
		assertEquals("https://www.example.com/offers/dinner", browser.getDataString());
	}
}

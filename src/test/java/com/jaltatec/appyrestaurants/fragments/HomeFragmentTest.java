/*
 * Runs the home screen against the backend and checks what each of its buttons starts. Most tests
 * begin with startHome, which waits for the downloaded business info to enable the buttons.
 * Helpers then rewrite the cached restaurants or the stored business info to steer a button down
 * one path. Launched activities are taken one at a time from Robolectric's activity shadow, and
 * dialogs come from the latest shown dialog or from Home's child fragment manager. The slideshow
 * is ticked by hand while the main looper's clock is advanced.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.TemplateHelper;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HomeFragmentTest extends AppTestBase {

	@Test
	public void startShowsHomeEnabledByTheDownloadedInfo() {
		launch();
		waitForFragment(HomeFragment.class);
		// An enabled call button shows that the downloaded info has been applied.
		waitFor(() -> activity.findViewById(R.id.buttonCall).isEnabled());

		assertTrue(activity.findViewById(R.id.buttonEmail).isEnabled());
		assertTrue(activity.findViewById(R.id.buttonMap).isEnabled());
		assertEquals("€", Preferences.getCurrency(activity));
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		assertEquals(2, db.getRestaurants().size());
		db.closeDB();
		// The active drawables show that the downloaded info switched these buttons on.
		assertEquals(R.drawable.o_btn_rectangle_twitter_active,
				shadowOf(activity.findViewById(R.id.buttonTwitter).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.o_ic_book_table_active,
				shadowOf(activity.findViewById(R.id.buttonTakeAway).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aTemplateLetterWithoutALayoutIsAClearError() {
		IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
				() -> TemplateHelper.getLayout("l", "circle", RuntimeEnvironment.getApplication()));
		assertEquals("There is no template with code l!", error.getMessage());
	}

	@Test
	public void offlineStartSaysSoAndKeepsButtonsOff() {
		// Offline is set on the application's manager before launch, because the activity does not
		// exist yet.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		waitForFragment(HomeFragment.class);

		assertEquals(activity.getString(R.string.dbInfo), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.buttonCall).isEnabled());
	}

	@Test
	public void slideshowAdvancesOnEachTickAndWrapsAround() {
		HomeFragment home = startHome();
		home.timer.cancel(); // its ticks are run below instead of waiting 8 s each
		assertEquals(0, home.gallery.getSelectedItemPosition());
		// The expected positions 1, 2, 0 show the gallery returning to its first item after the
		// third.
		for (int position : new int[] {1, 2, 0}) {
			home.mUpdateResults.run(); // what each tick posts
			// Fifty frames of 20 ms advance the clock one second per tick. Running one task per
			// frame lets the scroll finish before idle and the position check.
			for (int frame = 0; frame < 50; frame++) { // the scroll's frames
				ShadowSystemClock.advanceBy(20, TimeUnit.MILLISECONDS);
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			idle();
			assertEquals(position, home.gallery.getSelectedItemPosition());
		}
	}

	@Test
	public void logOutClearsTheUserAndOpensLogin() {
		signIn();
		HomeFragment home = startHome();
		DBAdapter db = openDB();
		// An order is stored first so that the log-out can be seen to delete it. The adapter stays
		// open until the end of the test.
		db.saveOrder(new Order());
		View status = activity.findViewById(R.id.status);
		assertEquals(View.VISIBLE, status.getVisibility());
		// Waits for the coupon badge to be set, so that its clearing after log-out can be
		// observed.
		waitFor(() -> ReflectionHelpers.getField(activity.findViewById(R.id.tabCoupons), "mCount") != null);

		click(activity, R.id.status);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertEquals("", Preferences.getUserEmail(activity));
		assertNull(db.getOrder());
		assertEquals(View.GONE, status.getVisibility());
		assertNull(ReflectionHelpers.getField(activity.findViewById(R.id.tabCoupons), "mCount"));
		waitForFragment(LoginFragment.class);
		db.closeDB();
	}

	@Test
	public void callWithSeveralRestaurantsOffersAPickerAndDialsTheChosenOne() {
		HomeFragment home = startHome();
		click(activity, R.id.buttonCall);

		// Several restaurants are cached, so the tap opens the picker, and the number of row 0 is
		// dialled.
		pickRestaurant(home, 0);
		assertStarted(Intent.ACTION_DIAL, "tel:390612345678");

		// Restored by the system, the picker has no handler to report a pick to: it closes.
		click(activity, R.id.buttonCall);
		// Recreating replaces the activity and its fragments, so the old home reference is dropped
		// and home() reads the new current fragment.
		controller.recreate();
		activity = controller.get();
		idle();
		assertNull(home().getChildFragmentManager().findFragmentByTag("RestaurantsDialogFragment"));
	}

	@Test
	public void callWithOneRestaurantDialsAtOnceAndWithoutTelephonyToasts() {
		startHome();
		// With one cached restaurant the tap dials directly, without a picker.
		keepOnlyFirstRestaurant();
		click(activity, R.id.buttonCall);
		assertStarted(Intent.ACTION_DIAL, "tel:390612345678");

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A GSM phone with no SIM counts as having no telephony, so a toast replaces the dial.
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		click(activity, R.id.buttonCall);
		assertEquals(activity.getString(R.string.message_no_telephony), ShadowToast.getTextOfLatestToast());
		// The earlier dial intent was already taken by assertStarted, so null means this tap
		// started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emailGoesThroughAPickerWithSeveralRestaurantsAndStraightToTheOnlyOne() {
		HomeFragment home = startHome();
		click(activity, R.id.buttonEmail);
		pickRestaurant(home, 1);
		// Through the picker the subject extra is empty. The direct path below fills it from a
		// string resource instead.
		assertEquals("", assertStarted(Intent.ACTION_SENDTO, "mailto:porto@trattoria.example.com")
				.getStringExtra(Intent.EXTRA_SUBJECT));

		keepOnlyFirstRestaurant();
		click(activity, R.id.buttonEmail);
		assertEquals(activity.getString(R.string.email_subject),
				assertStarted(Intent.ACTION_SENDTO, "mailto:centro@trattoria.example.com").getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void bookTableOpensTheWebsiteIfSetAndOffersRegistrationOrACall() {
		startHome();
		// Booking is on and a website is set, but no user is signed in yet.
		saveBookingAndWebsite("1", "www.trattoria.example.com");
		click(activity, R.id.buttonBookTable);
		assertNull(shadowOf(activity).getNextStartedActivity()); // logged out: register prompt
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForFragment(LoginFragment.class);

		activity.onBackPressed();
		waitForFragment(HomeFragment.class);
		signIn();
		click(activity, R.id.buttonBookTable);
		assertStarted(Intent.ACTION_VIEW, "http://www.trattoria.example.com");

		// Booking off and an empty website turn the button into the call prompt.
		saveBookingAndWebsite("0", "");
		click(activity, R.id.buttonBookTable);
		assertCallPrompt(R.string.dialog_book_desc);
	}

	@Test
	public void takeAwayOpensTheMenuTab() {
		startHome();
		// With the downloaded info unchanged, take-away switches to the Menu tab and checks its
		// radio button.
		click(activity, R.id.buttonTakeAway);

		waitForFragment(MenuFragment.class);
		assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.tabMenu)).isChecked());
	}

	@Test
	public void takeAwayOpensTheWebsiteIfSetAndOffersACallWhenBookingIsOff() {
		startHome();
		saveBookingAndWebsite("1", "www.trattoria.example.com");
		// Unlike booking, take-away opens the website without a signed-in user.
		click(activity, R.id.buttonTakeAway);
		assertStarted(Intent.ACTION_VIEW, "http://www.trattoria.example.com");

		saveBookingAndWebsite("0", "");
		click(activity, R.id.buttonTakeAway);
		assertCallPrompt(R.string.dialog_take_desc);
	}

	@Test
	public void followUsOpensTheStoredLinks() {
		startHome();
		click(activity, R.id.buttonTwitter);
		assertStarted(Intent.ACTION_VIEW, "https://twitter.com/latrattoria");
		click(activity, R.id.buttonFacebook);
		assertStarted(Intent.ACTION_VIEW, "fb://page/123456789");
		click(activity, R.id.buttonInstagram);
		assertStarted(Intent.ACTION_VIEW, "https://www.instagram.com/latrattoria");
	}

	@Test
	public void followUsFallsBackToTheFacebookWebPageAndExplainsEmptyLinks() {
		startHome();
		String page = Preferences.getUrlFacebook(activity);
		shadowOf(activity.getApplication()).checkActivities(true); // no Facebook app, only a browser
		// Only the stored page resolves, so the app-specific link cannot start and the button
		// falls back to opening the page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
		click(activity, R.id.buttonFacebook);
		assertStarted(Intent.ACTION_VIEW, page);

		// Re-saving the business info with empty links makes each button show an explanation
		// dialog instead of starting anything.
		Preferences.saveBusinessInfo(activity, "La Trattoria", "1", 1, null, "€", "before", "", "", "", "");
		for (int[] pair : new int[][] {{R.id.buttonTwitter, R.string.dialog_twitter_desc},
				{R.id.buttonFacebook, R.string.dialog_facebook_desc}, {R.id.buttonInstagram, R.string.dialog_inst_desc}}) {
			click(activity, pair[0]);
			AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(pair[1]),
					((TextView) info.findViewById(R.id.textDialogContent)).getText().toString());
			info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// The only launch was the fallback, already taken above, so the three dialogs started
		// nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Waiting for the call button means the downloaded info is applied before any test taps a
	 * button.
	 */
	private HomeFragment startHome() {
		launch();
		waitForFragment(HomeFragment.class);
		waitFor(() -> activity.findViewById(R.id.buttonCall).isEnabled());
		return home();
	}

	private HomeFragment home() {
		return (HomeFragment) current();
	}

	/**
	 * Opens a database adapter; the caller must close it.
	 */
	private DBAdapter openDB() {
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		return db;
	}

	/**
	 * The first row is read into memory before the table is cleared and saved back, leaving one
	 * cached restaurant.
	 */
	private void keepOnlyFirstRestaurant() {
		DBAdapter db = openDB();
		ArrayList<Restaurant> first = new ArrayList<>(db.getRestaurants().subList(0, 1));
		db.clearRestaurants();
		db.saveRestaurants(first);
		db.closeDB();
	}

	/**
	 * Keeps the stored social links and changes only the booking flag and the website. The other
	 * values are fixed, with the currency placed before the price.
	 */
	private void saveBookingAndWebsite(String bookTable, String website) {
		Preferences.saveBusinessInfo(activity, "La Trattoria", bookTable, 1, null, "€", "before",
				Preferences.getUrlFacebook(activity), Preferences.getUrlTwitter(activity),
				Preferences.getUrlInstagram(activity), website);
	}

	/** The "call instead" prompt: OK opens the call picker. */
	private void assertCallPrompt(int text) {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(text), ((TextView) prompt.findViewById(R.id.txt_dec)).getText().toString());
		prompt.findViewById(R.id.dialogButtonOK).performClick();
		// Idles so the picker's fragment transaction commits before the lookup below.
		idle();
		assertFalse(prompt.isShowing());
		assertTrue(home().getChildFragmentManager()
				.findFragmentByTag("RestaurantsDialogFragment") instanceof RestaurantsDialogFragment);
	}

	/**
	 * The picker is a child dialog fragment of Home, found by its class-name tag. The given row of
	 * its list is then tapped.
	 */
	private void pickRestaurant(HomeFragment home, int position) {
		clickListRow(((RestaurantsDialogFragment) home.getChildFragmentManager().findFragmentByTag(
				"RestaurantsDialogFragment")).getDialog().findViewById(android.R.id.list), position);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the next launch
	 * only once. The scheme and the scheme-specific part are compared, which leaves out any
	 * fragment. A null intent fails the test.
	 */
	private Intent assertStarted(String action, String uri) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(uri, intent.getScheme() + ":" + intent.getData().getSchemeSpecificPart());
		return intent;
	}
}

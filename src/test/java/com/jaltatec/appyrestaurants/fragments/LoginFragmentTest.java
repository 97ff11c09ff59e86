/*
 * Exercises registration as a user reaches it from Home: tapping the coupon tab while signed out
 * shows a prompt, and its positive button opens the login screen. fill types the fields and checks
 * the terms box. After that the tests check the button's enabled state, the user stored by the
 * backend, the preferences and the push alias. One test routes a cached pending order through
 * registration, the restaurant picker and the order confirmation. Another restarts the backend
 * with altered data so that the reply is a refusal.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.dialogs.ConfirmOrderDialogFragment;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.seltatec.stylebys.R;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

public class LoginFragmentTest extends AppTestBase {

	@Test
	public void registerSavesTheUserSetsThePushAliasAndGoesBack() {
		openRegistration();
		fill("Bea", "5550001", "bea@example.com");
		click(activity, R.id.buttonLogin);
		// A successful registration returns to Home, and the back stack is empty afterwards.
		waitForFragment(HomeFragment.class);

		// The backend records the user under its email, so the name and phone sent can be read
		// back.
		JsonObject user = backend.user("bea@example.com");
		assertEquals("Bea", user.get("name").getAsString());
		assertEquals("5550001", user.get("phone").getAsString());
		assertEquals("bea@example.com", Preferences.getUserEmail(activity));
		assertEquals("bea@example.com", PushManager.shared().getAlias());
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void theButtonNeedsAllFiveRulesAndTheTermsLinkOpensTheTerms() {
		openRegistration();
		fill("Bea", "5550001", "bea@example.com");
		assertTrue(activity.findViewById(R.id.buttonLogin).isEnabled());

		// Each row changes one field while the other two keep valid values, for example a blank
		// name or an email with no dot after its domain.
		String[][] broken = {{"  ", "5550001", "bea@example.com"}, {"Bea", "12345 ", "bea@example.com"},
				{"Bea", "5550001", ""}, {"Bea", "5550001", "bea@example"}};
		for (String[] values : broken) {
			fill(values[0], values[1], values[2]);
			assertFalse(values[0] + values[1] + values[2], activity.findViewById(R.id.buttonLogin).isEnabled());
		}
		fill("Bea", "5550001", "bea@example.com");
		// fill left the box checked, so this click unchecks it, and that alone disables the
		// button.
		activity.findViewById(R.id.checkBoxTOSAgree).performClick();
		assertFalse(activity.findViewById(R.id.buttonLogin).isEnabled());

		click(activity, R.id.lblTOSAgreeEnd);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.terms_url), intent.getDataString());
	}

	@Test
	public void withAPendingOrderRegisteringSendsTheOrder() {
		launch();
		click(activity, R.id.tabMenu);
		// Waits until the meals of category 2 are cached before an order for meal 21 is stored.
		waitFor(() -> cachedMenuSize() > 0);
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		Order order = new Order();
		order.setMealID(21);
		order.setNotes("No basil");
		order.setDateTime("07:30 PM");
		db.saveOrder(order);
		db.closeDB();
		// The login-booking flag is set here and is expected to be null once the order has been
		// sent.
		Preferences.saveLoginBooking(activity, "yes");
		click(activity, R.id.tabHome);

		openRegistrationFromHome();
		fill("Dan", "5550002", "dan@example.com");
		click(activity, R.id.buttonLogin);
		// After registering, the restaurant picker appears as a child of the current fragment. Row
		// 1 is chosen, and the send is followed by the confirmation on the activity's own manager.
		waitFor(() -> dialog(RestaurantsDialogFragment.class) != null);
		ListView list = (ListView) dialog(RestaurantsDialogFragment.class).getDialog().findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> confirmation() != null);

		// The backend's first recorded order carries the new user's email, the chosen restaurant's
		// email and meal 21. The local order and the flag are both cleared.
		JsonObject sent = backend.orders().get(0).getAsJsonObject();
		assertEquals("dan@example.com", sent.get("email_of_user").getAsString());
		assertEquals("porto@trattoria.example.com", sent.get("email_restaurant").getAsString());
		assertEquals(21, sent.getAsJsonArray("order").get(0).getAsJsonObject().get("objectId").getAsInt());
		assertNull(cachedOrders());
		assertNull(Preferences.getLoginBooking(activity));
		assertEquals("dan@example.com", PushManager.shared().getAlias());

		((AlertDialog) confirmation().getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitForFragment(HomeFragment.class);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void aFailedReplyOrNoConnectionSaysSo() throws Exception {
		// The backend answers for another app, so it turns the registration down with "error".
		backend.stop();
		// A temporary copy of the stub data, with its app value changed, is given to a server
		// restarted on the same port through the backend.data property. The property is cleared
		// right after the start, so it affects only this server.
		Path data = Files.createTempFile("backend", ".json");
		data.toFile().deleteOnExit();
		Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8")
				.replace("\"app\": \"trattoria\"", "\"app\": \"other\"").getBytes("UTF-8"));
		System.setProperty("backend.data", data.toString());
		backend = BackendServer.start(8765);
		System.clearProperty("backend.data");

		openRegistration();
		fill("Bea", "5550001", "bea@example.com");
		click(activity, R.id.buttonLogin);
		// The refused reply shows the error toast, saves no email and leaves the login screen
		// current.
		waitFor(() -> activity.getString(R.string.errorLogin).equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("", Preferences.getUserEmail(activity));
		assertTrue(current() instanceof LoginFragment);

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the no-connection toast appears at once, without a wait.
		click(activity, R.id.buttonLogin);
		assertEquals(activity.getString(R.string.noConnectionLogin), ShadowToast.getTextOfLatestToast());
	}

	private void openRegistration() {
		launch();
		openRegistrationFromHome();
	}

	/**
	 * The coupon tab prompts a signed-out user, and the prompt's positive button leads to the
	 * login screen.
	 */
	private void openRegistrationFromHome() {
		waitForFragment(HomeFragment.class);
		click(activity, R.id.tabCoupons);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFragment(LoginFragment.class);
	}

	/** Types the three fields and leaves the terms box checked. */
	private void fill(String name, String phone, String email) {
		((EditText) activity.findViewById(R.id.editUsername)).setText(name);
		((EditText) activity.findViewById(R.id.editPhone)).setText(phone);
		((EditText) activity.findViewById(R.id.editEmail)).setText(email);
		CheckBox terms = (CheckBox) activity.findViewById(R.id.checkBoxTOSAgree);
		// performClick toggles the box, so it is clicked only when it is unchecked.
		if (!terms.isChecked()) {
			terms.performClick();
		}
	}

	/**
	 * Looks up a dialog fragment among the current fragment's children by its simple class name,
	 * giving null if there is none.
	 */
	private DialogFragment dialog(Class<? extends DialogFragment> type) {
		return (DialogFragment) current().getChildFragmentManager().findFragmentByTag(type.getSimpleName());
	}

	/**
	 * The confirmation is found on the activity's fragment manager, not on a child manager.
	 */
	private DialogFragment confirmation() {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfirmOrderDialogFragment.class.getSimpleName());
	}

	/**
	 * Reads the cached orders with a short-lived adapter. The result is null when none are stored,
	 * which the pending-order test expects.
	 */
	private java.util.List<Order> cachedOrders() {
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		java.util.List<Order> orders = db.getOrder();
		db.closeDB();
		return orders;
	}

	/**
	 * Counts the cached meals of category 2 and treats a null result as zero, so the wait can poll
	 * before any meals are stored.
	 */
	private int cachedMenuSize() {
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		java.util.List<?> meals = db.getMeal(2);
		db.closeDB();
		return meals == null ? 0 : meals.size();
	}
}

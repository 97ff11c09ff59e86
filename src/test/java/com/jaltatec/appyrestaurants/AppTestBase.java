/*
 * Base for Robolectric tests that run the app against a local HTTP backend on port 8765.
 * startBackend starts the backend for each test, and stopBackend tears down the backend and any
 * launched MainActivity. launch builds the activity and sets it up; the waiting helpers idle the
 * main looper so callbacks posted from network threads get delivered. restartBackendWith changes
 * the backend's data in the middle of a test, and signIn registers and stores a user, to be called
 * before launch.
 */
package com.jaltatec.appyrestaurants;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import backend.BackendServer;

import com.jaltatec.appyrestaurants.fragments.CouponViewFragment;
import com.jaltatec.appyrestaurants.fragments.CouponsFragment;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.preferences.Preferences;

/**
 * Starts the backend stand-in on the port R.string.root_url names and the app the way a launcher
 * does; helpers wait for Retrofit's replies by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * signIn uses this address both for the server registration and for the user saved on the
	 * device.
	 */
	protected static final String EMAIL = "ann@example.com";
	protected BackendServer backend;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startBackend() {
		// Sends Android log output to the console so it shows in the test output.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		backend = BackendServer.start(8765);
	}

	@After
	public void stopBackend() {
		// Ends the activity so that no slideshow timer of this test ticks into the next one.
		if (controller != null) {
			// Steps the activity through pause, stop and destroy in lifecycle order; skipped when
			// the test never launched.
			controller.pause().stop().destroy();
		}
		backend.stop();
	}

	/** Restarts the backend with its data file changed by {@code from -> to} pairs (as JSON text). */
	protected void restartBackendWith(String... replacements) {
		try {
			// The path is relative to the test run's working directory. Each pair is applied in
			// turn to the already changed text, so a later pair can match the output of an earlier
			// one.
			String text = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
			// With an odd number of arguments, the last one has no partner, and reading
			// replacements[i + 1] throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < replacements.length; i += 2) {
				text = text.replace(replacements[i], replacements[i + 1]);
			}
			Path file = Files.createTempFile("data", ".json");
			Files.write(file, text.getBytes(StandardCharsets.UTF_8));
			backend.stop();
			// The property is set only around this start call, so later starts in startBackend do
			// not see it.
			System.setProperty("backend.data", file.toString());
			backend = BackendServer.start(8765);
			System.clearProperty("backend.data");
		} catch (java.io.IOException e) {
			// Turns an I/O failure into a test failure.
			throw new AssertionError(e);
		}
	}

	/** Registers a user with the backend as the Register screen does and stores it on the device. */
	protected static void signIn() {
		try {
			// Posts form data straight to the server, without going through the app's own network
			// code.
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8765/api/users/register").openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(("app=trattoria&name=Ann&phone=5551234&email=" + EMAIL).getBytes("UTF-8"));
			// Reading the response sends the request and waits for the reply; an HTTP error status
			// makes getInputStream throw IOException, which fails the test.
			connection.getInputStream().close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Saving the same user in preferences gives a non-empty email, so the app launched
		// afterwards starts logged in.
		Preferences.saveUserData(RuntimeEnvironment.getApplication(), "Ann", "5551234", EMAIL);
	}

	protected MainActivity launch() {
		// setup takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// A single idle runs only the tasks already queued, not replies still on their way over
		// the network.
		idle();
		return activity;
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Idles the main looper until the condition holds; Retrofit answers on its own threads. */
	protected static void waitFor(Callable<Boolean> condition) {
		// Gives up after 15 seconds of wall time, checking about every 20 ms after an idle.
		long end = System.currentTimeMillis() + 15000;
		Exception last = null;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception e) {
				// A screen on its way may not be readable yet.
				last = e;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The last exception is attached as the cause, so a failed read shows why.
		throw new AssertionError("condition not reached in time", last);
	}

	protected Fragment current() {
		return activity.getSupportFragmentManager().findFragmentById(com.seltatec.stylebys.R.id.container);
	}

	protected <T extends Fragment> T waitForFragment(final Class<T> type) {
		// Both the type and a created view are awaited, since a fragment can be current before
		// onCreateView has run.
		waitFor(() -> type.isInstance(current()) && current().getView() != null);
		return type.cast(current());
	}

	/** Lets the given time pass on the main looper (animations, delayed posts). */
	protected static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Clicks a button of the latest AlertDialog, e.g. AlertDialog.BUTTON_POSITIVE. */
	protected static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Taps a row of a ListView as the user would (its OnItemClickListener gets the row). */
	protected static void clickListRow(View list, int position) {
		ListView listView = (ListView) list;
		// The row is built fresh from the adapter rather than taken from the screen, so rows
		// outside the visible area can still be clicked.
		View row = listView.getAdapter().getView(position, null, listView);
		listView.performItemClick(row, position, listView.getAdapter().getItemId(position));
		idle();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** From a launched, signed-in app: the Coupons tab, then the row of the coupon with this backend id. */
	protected CouponViewFragment openCouponDetails(String couponId) {
		click(activity, com.seltatec.stylebys.R.id.tabCoupons);
		ListView list = (ListView) waitForFragment(CouponsFragment.class).getView().findViewById(android.R.id.list);
		// Position 0 is never checked, so at least two items are needed before a coupon can be
		// found.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Each checked item is cast to PojoCouponsData; an item of another type throws
			// ClassCastException.
			if (couponId.equals(((PojoCouponsData) list.getAdapter().getItem(i)).getId())) {
				// A null view is passed, so the item-click listener gets the position and an id
				// equal to it.
				list.performItemClick(null, i, i);
				return waitForFragment(CouponViewFragment.class);
			}
		}
		throw new AssertionError("no coupon " + couponId + " in the list");
	}
}

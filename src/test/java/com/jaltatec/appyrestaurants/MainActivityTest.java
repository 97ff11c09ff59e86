/*
 * Checks MainActivity's tab navigation and the unread badge on the Coupons tab. Tests count
 * back-stack entries in the support fragment manager. A tab root such as Menu replaces Home with
 * no entry, while Coupons and Login each add one, and Back or the Home tab returns to Home with
 * zero entries. drawnBadge renders the Coupons tab onto a shadowed Canvas and reads back what was
 * painted. It treats the absence of a rounded rectangle as no badge, and otherwise returns the
 * last drawn text as the badge label.
 */
package com.jaltatec.appyrestaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.widget.RadioButton;

import com.jaltatec.appyrestaurants.fragments.CouponsFragment;
import com.jaltatec.appyrestaurants.fragments.HomeFragment;
import com.jaltatec.appyrestaurants.fragments.LoginFragment;
import com.jaltatec.appyrestaurants.fragments.MenuFragment;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.net.URL;

public class MainActivityTest extends AppTestBase {

	@Test
	public void backFromATabRootOrCouponsReturnsHome() {
		signIn();
		launch();
		waitForFragment(HomeFragment.class);

		click(activity, R.id.tabMenu);
		waitForFragment(MenuFragment.class);
		assertEquals(0, backStackCount());
		activity.onBackPressed();
		waitForFragment(HomeFragment.class);
		// Back from a tab root must also re-check the Home radio button, not only swap the
		// fragment.
		assertTrue(((RadioButton) activity.findViewById(R.id.tabHome)).isChecked());

		click(activity, R.id.tabCoupons);
		waitForFragment(CouponsFragment.class);
		assertEquals(1, backStackCount());
		activity.onBackPressed();
		waitForFragment(HomeFragment.class);
		assertEquals(0, backStackCount());
		assertTrue(((RadioButton) activity.findViewById(R.id.tabHome)).isChecked());
		click(activity, R.id.tabCoupons);
		waitForFragment(CouponsFragment.class);
	}

	@Test
	public void couponsWithoutUserOffersRegistrationAndHomeResetsToItsRoot() {
		launch();
		waitForFragment(HomeFragment.class);
		// After recreate the old instance is destroyed, so activity is reassigned from the
		// controller before any further clicks.
		controller.recreate();
		activity = controller.get();
		waitForFragment(HomeFragment.class);

		click(activity, R.id.tabCoupons);
		// With no signed-in user the tap does not switch tabs, so Home stays checked. Instead an
		// alert offers registration, and its positive button opens Login.
		assertTrue(((RadioButton) activity.findViewById(R.id.tabHome)).isChecked());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFragment(LoginFragment.class);
		assertEquals(1, backStackCount());

		click(activity, R.id.tabHome);
		waitForFragment(HomeFragment.class);
		assertEquals(0, backStackCount());
	}

	@Test
	public void resumeShowsTheUnreadCountOnTheCouponsTabOrClearsIt() throws Exception {
		signIn();
		// A count that arrives after the activity is gone is dropped (the backend answers once
		// released).
		synchronized (backend) {
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// The sleep followed by idle lets the late reply arrive and be handled against the
		// destroyed activity before the real launch, so the badge checked next comes from the new
		// activity.
		Thread.sleep(1000);
		idle();
		launch();
		waitFor(() -> "5".equals(drawnBadge()));

		// The user's coupons are fetched elsewhere, so the backend has nothing unread left.
		new URL("http://localhost:8765/api/json/coupons?app=trattoria&email=" + EMAIL).openStream().close();
		// Pausing and resuming asks again for the count, and the fetch above left nothing unread,
		// so the badge must disappear.
		controller.pause().resume();
		waitFor(() -> drawnBadge() == null);
	}

	private int backStackCount() {
		return activity.getSupportFragmentManager().getBackStackEntryCount();
	}

	/** Draws the Coupons tab and returns the badge's text, or null when no badge is drawn. */
	private String drawnBadge() {
		Canvas canvas = new Canvas();
		activity.findViewById(R.id.tabCoupons).draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		// The badge is painted as a rounded rectangle plus text, so a canvas with no round-rect
		// paint means no badge. Otherwise the most recent text event is the label, for example 5.
		if (shadow.getRoundRectPaintHistoryCount() == 0) {
			return null;
		}
		return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1).text;
	}
}

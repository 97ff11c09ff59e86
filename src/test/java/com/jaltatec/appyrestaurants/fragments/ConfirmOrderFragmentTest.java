/*
 * Tests the order confirmation screen, which is reached by ordering pizzas from the menu.
 * orderPizzas signs in and opens category 2. For each requested meal row it opens OrderFragment,
 * picks a date-time and adds the meal. The OrderDialogFragment's negative button goes back to
 * order more, and its positive button, used on the last meal, moves to ConfirmOrderFragment. The
 * list's last adapter row is a footer holding the total and the confirm button. confirmWith
 * presses that button and then picks a restaurant in RestaurantsDialogFragment. Results are
 * checked in the backend's recorded orders and in storedOrders.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltatec.appyrestaurants.dialogs.ConfirmOrderDialogFragment;
import com.jaltatec.appyrestaurants.dialogs.OrderDialogFragment;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class ConfirmOrderFragmentTest extends MenuOrderTestBase {

	/** Orders the given meal rows of the Pizze category (order more in between) and confirms. */
	private ConfirmOrderFragment orderPizzas(int... meals) {
		signIn();
		openMeals(2);
		for (int i = 0; i < meals.length; i++) {
			// Between meals the flow is back on MenuFragment, so category row 2 is reopened once
			// its four rows are listed.
			if (i > 0) {
				waitForFragment(MenuFragment.class);
				waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 4);
				tapRow(2);
				waitForFragment(MealFragment.class);
			}
			tapRow(meals[i]);
			OrderFragment order = waitForFragment(OrderFragment.class);
			pickDateTime(2030, 5, 14, 19, 30);
			click(activity, R.id.addBtn);
			DialogFragment dialog = (DialogFragment) order.getChildFragmentManager()
					.findFragmentByTag(OrderDialogFragment.class.getSimpleName());
			((AlertDialog) dialog.getDialog()).getButton(i == meals.length - 1
					? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			// idle lets the dialog button's navigation finish before the next loop pass or the
			// final wait.
			idle();
		}
		return waitForFragment(ConfirmOrderFragment.class);
	}

	private String total() {
		return ((TextView) footer().findViewById(R.id.total)).getText().toString();
	}

	private View footer() {
		// The footer is built afresh from the adapter's last position, so each call reflects the
		// current total.
		return list().getAdapter().getView(list().getAdapter().getCount() - 1, null, list());
	}

	/** Presses confirm and picks restaurant {@code position} in the RestaurantsDialogFragment. */
	private void confirmWith(ConfirmOrderFragment screen, int position) {
		footer().findViewById(R.id.confirmBtn).performClick();
		idle();
		DialogFragment picker = (DialogFragment) screen.getChildFragmentManager()
				.findFragmentByTag(RestaurantsDialogFragment.class.getSimpleName());
		ListView restaurants = (ListView) picker.getDialog().findViewById(android.R.id.list);
		// No row view is passed; the position alone selects the restaurant.
		restaurants.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void confirmSendsTheOrdersToThePickedRestaurantClearsThemAndClosesHome() {
		ConfirmOrderFragment screen = orderPizzas(1, 2);
		// Meals 1 and 2 together cost 18.50. After one is removed 10.50 remains, so the removed
		// pizza costs 8.00.
		assertEquals("Total: €18.50", total());

		// Restaurant row 1's address is the one the sent order must carry as email_restaurant.
		confirmWith(screen, 1);
		// The user leaves the screen before the reply; the confirmation still shows.
		activity.onBackPressed();
		// The order still reaches the backend after Back is pressed, which the single recorded
		// order shows.
		waitFor(() -> backend.orderCount() == 1);
		JsonObject sent = backend.orders().get(0).getAsJsonObject();
		assertEquals("porto@trattoria.example.com", sent.get("email_restaurant").getAsString());
		assertEquals(EMAIL, sent.get("email_of_user").getAsString());
		// Items in the sent order array keep the order in which they were added, so index 1 is the
		// second pizza, objectId 22.
		assertEquals(22, sent.getAsJsonArray("order").get(1).getAsJsonObject().get("objectId").getAsInt());
		assertEquals("Fri, Jun 14 2030, 07:30 pm", sent.getAsJsonArray("order").get(0).getAsJsonObject().get("date").getAsString());

		// The confirmation dialog is looked up in the activity's manager rather than the screen's,
		// so it survives leaving the screen; by the time it appears the stored orders are already
		// cleared.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ConfirmOrderDialogFragment.class.getSimpleName()) != null);
		assertNull(storedOrders());
		DialogFragment done = (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(ConfirmOrderDialogFragment.class.getSimpleName());
		((AlertDialog) done.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitForFragment(HomeFragment.class);
	}

	@Test
	public void removingOrdersUpdatesTheTotalAndTheLastOneLeavesTheScreen() {
		orderPizzas(1, 2);

		// Adapter position 1 is the first order row. Its remove button asks for confirmation, and
		// afterwards the other pizza is the only stored order.
		list().getAdapter().getView(1, null, list()).findViewById(R.id.remove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Total: €10.50", total());
		assertEquals("Diavola", storedOrders().get(0).getName());
		assertEquals(1, storedOrders().size());

		list().getAdapter().getView(1, null, list()).findViewById(R.id.remove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Removing the last order leaves storage null rather than empty, and the flow returns to
		// OrderFragment.
		assertNull(storedOrders());
		waitForFragment(OrderFragment.class);
	}

	@Test
	public void refusedOrFailedTakeAwayKeepsTheOrders() {
		ConfirmOrderFragment screen = orderPizzas(1);
		// The restarted backend refuses the restaurant at row 1, so the error toast shows and the
		// single order stays stored.
		restartBackendWith("porto@trattoria.example.com", "mare@trattoria.example.com");
		confirmWith(screen, 1);
		waitFor(() -> activity.getString(R.string.errorOrder).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, storedOrders().size());

		ShadowToast.reset();
		// With the server down the request itself fails, which gives the same toast, keeps the
		// order and leaves the confirmation screen current.
		backend.stop();
		confirmWith(screen, 0);
		waitFor(() -> activity.getString(R.string.errorOrder).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, storedOrders().size());
		assertTrue(current() instanceof ConfirmOrderFragment);
		// A new server on the same port is started so the shared backend field points at a running
		// server again.
		backend = BackendServer.start(8765);
	}
}

/*
 * Opens the meals of a menu category through the shared navigation and checks prices, the
 * take-away marker and what tapping a meal does. Some tests first restart the backend with changed
 * business info: the currency after the price, a booking website, or booking switched off.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MealFragmentTest extends MenuOrderTestBase {

	/**
	 * Builds a fresh row view from the adapter instead of reading an on-screen child.
	 */
	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private String price(int position) {
		return ((TextView) row(position).findViewById(R.id.price)).getText().toString();
	}

	@Test
	public void categoryListsItsMealsAndATakeAwayMealOpensTheOrder() {
		openMeals(2);

		// Three rows: the spacer and two meals.
		assertEquals(3, list().getAdapter().getCount());
		assertEquals("Diavola", ((PojoMenuItem) list().getAdapter().getItem(2)).getName());
		// With the currency placed before, the price reads symbol, space, amount.
		assertEquals("€ 10.50", price(2));
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.take).getVisibility());

		tapRow(2);
		OrderFragment order = waitForFragment(OrderFragment.class);
		assertEquals("Diavola", ((TextView) order.getView().findViewById(R.id.name)).getText().toString());
		assertEquals("€ 10.50", ((TextView) order.getView().findViewById(R.id.price)).getText().toString());
	}

	@Test
	public void storedWebsiteOpensForATakeAwayMealAndCurrencyCanGoAfter() {
		// Pairs of replacements for the backend data: the currency after the price, and a website
		// to book with.
		restartBackendWith("\"currency_position\": \"before\"", "\"currency_position\": \"after\"",
				"\"book_link\": \"\"", "\"book_link\": \"www.trattoria.example.com\"");
		openMeals(3);

		assertEquals("5.50 €", price(1));
		tapRow(1);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.trattoria.example.com", browser.getDataString());
		// The website opens instead of the order screen, so MealFragment stays current.
		assertTrue(current() instanceof MealFragment);
	}

	@Test
	public void mealWithoutTakeAwayOrBookingOffPromptsTheCall() {
		restartBackendWith("\"book_table\": \"1\"", "\"book_table\": \"0\"");
		openMeals(1);

		// With booking off, the take-away marker of row 1 is hidden but keeps its space.
		assertEquals(View.INVISIBLE, row(1).findViewById(R.id.take).getVisibility());
		for (int meal : new int[] {1, 2}) { // Bruschetta (take-away, booking off), Burrata (not take-away)
			tapRow(meal);
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(prompt.isShowing());
			assertEquals(activity.getString(R.string.dialog_take_desc),
					((TextView) prompt.findViewById(R.id.txt_dec)).getText().toString());
			// Cancel closes the prompt and leaves the meal list in place.
			prompt.findViewById(R.id.txt_cancel).performClick();
			assertTrue(current() instanceof MealFragment);
		}
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}

/*
 * Places an order from a meal screen and checks what is stored and which dialog follows, once
 * while signed in and once while signed out. Both tests reach the order through openOrder and set
 * its time with pickDateTime.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.jaltatec.appyrestaurants.dialogs.OrderDialogFragment;
import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderFragmentTest extends MenuOrderTestBase {

	@Test
	public void pickedTimeAndNotesAreSavedAndTheOrderDialogLeadsToConfirm() {
		signIn();
		OrderFragment order = openOrder(2, 1);
		// The add button stays disabled until a date and time are picked.
		assertFalse(activity.findViewById(R.id.addBtn).isEnabled());

		// The month argument 5 is zero-based and 19:30 is 24-hour; the field shows them in the
		// format asserted below.
		pickDateTime(2030, 5, 14, 19, 30);
		assertEquals("Fri, Jun 14 2030, 07:30 pm",
				((TextView) activity.findViewById(R.id.editDateTime)).getText().toString());
		assertTrue(activity.findViewById(R.id.addBtn).isEnabled());
		((TextView) activity.findViewById(R.id.notes)).setText("  No basil ");
		click(activity, R.id.addBtn);

		Order saved = storedOrders().get(0);
		// Row 1 of category 2 saves meal 21.
		assertEquals(21, saved.getMealID());
		assertEquals("No basil", saved.getNotes());
		assertEquals("Fri, Jun 14 2030, 07:30 pm", saved.getDateTime());
		OrderDialogFragment dialog = (OrderDialogFragment) order.getChildFragmentManager()
				.findFragmentByTag(OrderDialogFragment.class.getSimpleName());
		assertEquals(activity.getString(R.string.dialog_order_title),
				((TextView) dialog.getDialog().findViewById(R.id.textDialogContent)).getText().toString());
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFragment(ConfirmOrderFragment.class);
	}

	@Test
	public void loggedOutAddKeepsTheOrderAndTheRegisterPromptMarksLoginBooking() {
		openOrder(3, 1);
		pickDateTime(2030, 0, 2, 9, 5);
		// Notes left empty are saved as the no-special-instructions label.
		click(activity, R.id.addBtn);

		assertEquals(activity.getString(R.string.label_no_special_instructions), storedOrders().get(0).getNotes());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_register_desc),
				((TextView) prompt.findViewById(R.id.textDialogContent)).getText().toString());
		// Accepting the prompt opens login and sets the login-booking flag to yes.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFragment(LoginFragment.class);
		assertEquals("yes", Preferences.getLoginBooking(activity));
	}
}

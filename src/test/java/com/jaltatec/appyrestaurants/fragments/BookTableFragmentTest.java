/*
 * Exercises the Book Table screen. It picks a restaurant and a date-time from child dialogs, fills
 * in people and notes, and sends the booking. openBookTable signs in, waits until Home's call
 * button is enabled as the sign that Home's data has loaded, and then taps Book Table. Dialogs are
 * found by tag in BookTableFragment's child fragment manager and cast to AlertDialog. The sent
 * booking is read back from the backend's record. The second test hits the refusals in order:
 * missing people, a restaurant the backend does not accept, then no connection, after which the
 * backend has stored nothing.
 */
package com.jaltatec.appyrestaurants.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.jaltatec.appyrestaurants.AppTestBase;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookTableFragmentTest extends AppTestBase {

	@Test
	public void bookingATableSendsItAndConfirmsThenGoesHome() {
		BookTableFragment book = openBookTable();
		assertFalse(activity.findViewById(R.id.bookBtn).isEnabled());

		click(activity, R.id.bookRestaurant);
		// Row 1 of the restaurants dialog is the second restaurant; its name fills the field, and
		// its address is what the booking later carries as email_restaurant.
		clickListRow(dialog(book, "RestaurantsDialogFragment").findViewById(android.R.id.list), 1);
		assertEquals("La Trattoria Porto", text(R.id.bookRestaurant));

		click(activity, R.id.editDateTime);
		// DatePicker months start at 0, so 11 is the last month of the year.
		AlertDialog picker = dialog(book, "DateTimePickerFragment");
		((DatePicker) picker.findViewById(R.id.pickerDate)).updateDate(2030, 11, 24);
		((TimePicker) picker.findViewById(R.id.pickerTime)).setCurrentHour(20);
		((TimePicker) picker.findViewById(R.id.pickerTime)).setCurrentMinute(30);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The field shows a label prefix plus the time on a 12-hour clock, so hour 20 and minute
		// 30 appear as 08:30 PM.
		assertEquals("Time: Tue, Dec 24 2030, 08:30 PM", text(R.id.editDateTime));

		((EditText) activity.findViewById(R.id.bookPeople)).setText("4");
		((EditText) activity.findViewById(R.id.notes)).setText("By the window");
		click(activity, R.id.bookBtn);
		// Waiting for the confirmation dialog's tag also waits out the request, so the backend
		// record is complete before it is read.
		waitFor(() -> book.getChildFragmentManager().findFragmentByTag("ConfirmBookTableDialogFragment") != null);

		// Index 0 is the first booking the backend received in this test.
		JsonObject booking = backend.bookings().get(0).getAsJsonObject();
		assertEquals("porto@trattoria.example.com", booking.get("email_restaurant").getAsString());
		assertEquals(EMAIL, booking.get("email_of_user").getAsString());
		assertEquals("Tue, Dec 24 2030, 08:30 PM", booking.get("time_booking").getAsString());
		assertEquals("4", booking.get("people").getAsString());
		assertEquals("By the window", booking.get("description").getAsString());

		// The neutral button closes the confirmation and leads back to Home.
		dialog(book, "ConfirmBookTableDialogFragment").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitForFragment(HomeFragment.class);
	}

	@Test
	public void bookingNeedsPeopleAKnownRestaurantAndAConnection() {
		BookTableFragment book = openBookTable();
		click(activity, R.id.bookRestaurant);
		clickListRow(dialog(book, "RestaurantsDialogFragment").findViewById(android.R.id.list), 0);
		click(activity, R.id.editDateTime);
		// Accepting the picker unchanged keeps its default time, so only the people count is
		// missing.
		dialog(book, "DateTimePickerFragment").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		// People is still empty, so the click sets an error on that field and nothing is sent.
		click(activity, R.id.bookBtn);
		assertEquals(activity.getString(R.string.book_table_people_error),
				((EditText) activity.findViewById(R.id.bookPeople)).getError().toString());

		((EditText) activity.findViewById(R.id.bookPeople)).setText("2");
		// restartBackendWith narrows the restaurants the backend accepts. The booking for the
		// picked restaurant is refused, so a failure toast appears, no confirmation is added, and
		// the screen stays.
		restartBackendWith("centro@trattoria.example.com", "roma@trattoria.example.com");
		click(activity, R.id.bookBtn);
		waitFor(() -> activity.getString(R.string.message_book_table_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(book.getChildFragmentManager().findFragmentByTag("ConfirmBookTableDialogFragment"));
		assertTrue(current() instanceof BookTableFragment);

		// With no active network the click ends at the no-connection toast, and the two refused
		// attempts leave the backend's booking count at zero.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(activity, R.id.bookBtn);
		assertEquals(activity.getString(R.string.message_no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.bookingCount());
	}

	private BookTableFragment openBookTable() {
		signIn();
		launch();
		waitForFragment(HomeFragment.class);
		waitFor(() -> activity.findViewById(R.id.buttonCall).isEnabled());
		click(activity, R.id.buttonBookTable);
		return waitForFragment(BookTableFragment.class);
	}

	private static AlertDialog dialog(BookTableFragment book, String tag) {
		// Looks the dialog fragment up by tag and returns its live dialog; the cast assumes every
		// tagged dialog here is an AlertDialog.
		return (AlertDialog) ((DialogFragment) book.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Lets subclasses reach the screens in the order a user does. openMenu leads to openMeals, which
 * leads to openOrder, and each waits for its fragment before returning. list() always reads the
 * current fragment's list, so it follows each step, and the positions passed on count the spacer
 * row. storedOrders and pickDateTime read and fill in an order.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.jaltatec.appyrestaurants.AppTestBase;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.dialogs.DateTimePickerFragment;
import com.jaltatec.appyrestaurants.model.Order;
import com.seltatec.stylebys.R;

import java.util.List;

/** Navigation shared by the menu, meal, order and confirm-order tests: tabs and list rows as a user taps them. */
public abstract class MenuOrderTestBase extends AppTestBase {

	/** Starts the app, waits for Home's info (currency, restaurants) and opens the Menu tab. */
	protected MenuFragment openMenu() {
		launch();
		waitForFragment(HomeFragment.class);
		waitFor(() -> activity.findViewById(R.id.buttonCall).isEnabled());
		click(activity, R.id.tabMenu);
		MenuFragment menu = waitForFragment(MenuFragment.class);
		// Four rows, the spacer and three categories, show that the download has been applied.
		waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 4);
		return menu;
	}

	protected ListView list() {
		return (ListView) current().getView().findViewById(android.R.id.list);
	}

	/** Taps list row {@code position} (row 0 is the adapters' blank spacer). */
	protected void tapRow(int position) {
		ListView list = list();
		// Passes a freshly built row view together with the adapter's id for that position. idle
		// then runs what the click posted, such as a fragment change.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle();
	}

	protected MealFragment openMeals(int category) {
		openMenu();
		tapRow(category);
		return waitForFragment(MealFragment.class);
	}

	protected OrderFragment openOrder(int category, int meal) {
		openMeals(category);
		tapRow(meal);
		return waitForFragment(OrderFragment.class);
	}

	/**
	 * Opens and closes its own adapter, and may return null when no order is stored.
	 */
	protected List<Order> storedOrders() {
		DBAdapter db = new DBAdapter(activity);
		db.openDB();
		List<Order> orders = db.getOrder();
		db.closeDB();
		return orders;
	}

	/** Opens the picker from the order's date field, sets it (month zero-based) and presses OK. */
	protected void pickDateTime(int year, int month, int day, int hour, int minute) {
		click(activity, R.id.editDateTime);
		DateTimePickerFragment picker = (DateTimePickerFragment) current().getChildFragmentManager()
				.findFragmentByTag(DateTimePickerFragment.class.getSimpleName());
		AlertDialog dialog = (AlertDialog) picker.getDialog();
		((DatePicker) dialog.findViewById(R.id.pickerDate)).updateDate(year, month, day);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.pickerTime);
		// setHour takes 24-hour time, so 19 with minute 30 is shown as 07:30 pm.
		time.setHour(hour);
		time.setMinute(minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}

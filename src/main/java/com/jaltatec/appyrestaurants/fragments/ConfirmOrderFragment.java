/*
 * Shows the stored order as a list with a footer holding the total price and a confirm button, and
 * sends the order to a restaurant. onCreateView must run before onActivityCreated: it binds the
 * list and creates the footer holder, which onActivityCreated then fills by building an
 * OrderAdapter from the database order. Removing an entry goes through a yes/no dialog to
 * refreshOrder, which updates the database, adapter and total together. Confirming picks a
 * restaurant, either directly or through a picker dialog, and posts the serialized order;
 * OrderCallback clears the stored order when the server reports success.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.adapters.OrderAdapter;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.dialogs.ConfirmOrderDialogFragment;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.PojoTakeAwayResponse;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.network.OrderSerializer;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfirmOrderFragment extends BaseFragment {

	@InjectView(android.R.id.list) ListView mList;
    @InjectView(android.R.id.empty) TextView mEmptyView;
	
	/**
	 * The holder is a non-static inner class so its click handler can call the fragment's
	 * confirmOrder.
	 */
	class ListFooterViewHolder {

		@InjectView(R.id.total) TextView mPrice;
		@InjectView(R.id.confirmBtn) ImageView mButtonConfirm;
		
		public ListFooterViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
		
		@OnClick(R.id.confirmBtn) void onConfirmBtnClicked() {
			confirmOrder();
		}

		/**
		 * Called from the fragment's onDestroyView so the footer fields are released along with
		 * the fragment's own views.
		 */
		public void onDestroy() {
			ButterKnife.reset(this);
		}
	}
	
	private ListFooterViewHolder mHolderFooter;
	private OrderAdapter mListAdapter;
	
	/**
	 * Each remove button's tag must be a Pair of (list position, order ID). The cast is unchecked,
	 * so a tag of another type fails with ClassCastException on click.
	 */
	private View.OnClickListener mOrderRemoveHandler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final Pair<Integer, Integer> info = (Pair<Integer, Integer>) v.getTag();
			
			DialogUtils.showConfirmYesNoDialog(getActivity(), 
					getString(R.string.dialog_remove_order_confirm_title), 
					getString(R.string.dialog_remove_order_confirm_desc), 
					getString(R.string.dialog_remove_order_confirm_delete), 
					getString(R.string.dialog_remove_order_confirm_cancel), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// The Delete choice closes the dialog and then removes the entry from
							// both the database and the list.
							dialog.cancel();
							refreshOrder(info.first, info.second);
						}
					}, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
		}
	};
	
	
	/**
	 * Choosing a restaurant sends the order to its email; the call option does nothing on this
	 * screen.
	 */
	private RestaurantsDialogFragment.RestaurantPickerHandler mRestaurantPickerHandler = new RestaurantsDialogFragment.RestaurantPickerHandler() {
		
		@Override
		public void onRestaurantSelected(Restaurant restaurant) {
			processOrder(restaurant.getEmail());
		}
		
		@Override
		public void onCallRestaurantSelected(Restaurant restaurant) {
			// do nothing
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		final View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);
		
		ButterKnife.inject(this, rootView);
		
		// The footer is inflated without a parent so it can be attached with addFooterView. The
		// holder is created here because onActivityCreated writes to mHolderFooter.mPrice.
		final View footerView = inflater.inflate(R.layout.fragment_order_confirm_footer, null);
		mHolderFooter = new ListFooterViewHolder(footerView);
		mList.addFooterView(footerView);

		return rootView;
	}
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setScreenTitle(R.string.confirm_order_screen_title);
		setScreenLogo();
		
		int fakeItemColor = getResources().getColor(android.R.color.white);
		mListAdapter = new OrderAdapter(mDBAdapter.getOrder(), mOrderRemoveHandler, fakeItemColor);
		mList.setAdapter(mListAdapter);
		mList.setEmptyView(mEmptyView);
		
		updateTotalPrice();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The footer holder is unbound along with the fragment's own fields, so both drop their
		// references to the destroyed views.
		mHolderFooter.onDestroy();
		ButterKnife.reset(this);
	}
	
	/**
	 * The adapter supplies the total as a string, and getTotalPrice adds the label and the
	 * currency.
	 */
	private void updateTotalPrice() {
		String totalPrice = mListAdapter.getTotalPrice();
		mHolderFooter.mPrice.setText(getTotalPrice(getActivity(), totalPrice));
	}
	
	/**
	 * Only the exact position value "before" puts the currency first. With currency "€" and price
	 * "12.50", the result is "Total: €12.50", and "Total: 12.50€" for any other value.
	 */
	private String getTotalPrice(Context ctx, String price) {
		final String currency = Preferences.getCurrency(ctx); 
		if (Preferences.getCurrencyPosition(ctx).equals("before")) {
			return String.format(Locale.ENGLISH, "Total: %s%s", currency, price);
		} else {
			return String.format(Locale.ENGLISH, "Total: %s%s", price, currency);
		}
	}
	
	/**
	 * Rounds to two decimals: with price 7.5, currency "$" and position "before", the result is
	 * "Total: $7.50".
	 */
	private String getTotalPrice(Context ctx, float price) {
		final String currency = Preferences.getCurrency(ctx); 
		if (Preferences.getCurrencyPosition(ctx).equals("before")) {
			return String.format(Locale.ENGLISH, "Total: %s%.2f", currency, price);
		} else {
			return String.format(Locale.ENGLISH, "Total: %.2f%s", price, currency);
		}
	}
	
	/**
	 * The database row is removed by order ID, and the adapter row by list position. Once the
	 * adapter reports one item or fewer, the screen pops itself. For example, removing one of two
	 * entries leaves a count of 1 and leaves the screen.
	 */
	private void refreshOrder(int position, int orderID) {
		mDBAdapter.removeOrder(orderID);
		mListAdapter.removeItem(position);
		mListAdapter.notifyDataSetChanged();
		updateTotalPrice();
		if (mListAdapter.getCount() <= 1) { 
			goBack(); 
		}
	}
	
	/**
	 * A null or empty restaurant list does nothing. With exactly one restaurant, the order goes
	 * straight to its email. With two or more, a picker dialog is shown, and
	 * mRestaurantPickerHandler continues from there.
	 */
	private void confirmOrder() {
		ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
		if (restaurants != null && restaurants.size() > 0) {
			if (restaurants.size() == 1) {
				processOrder(restaurants.get(0).getEmail());
			} else {
				final String dialogTitle = getString(R.string.dialogTitleSelectARestaurant); 
				
				RestaurantsDialogFragment dlg = 
						RestaurantsDialogFragment.create(RestaurantsDialogFragment.DialogType.ORDINARY, 
								dialogTitle, 
								mRestaurantPickerHandler);
				
				// The dialog is shown through the child fragment manager, so it belongs to this
				// fragment.
				dlg.show(getChildFragmentManager(), RestaurantsDialogFragment.class.getSimpleName());
			}
		}
	}
	
	
	/**
	 * When offline, only a toast is shown. When online, the order is read again from the database,
	 * serialized to a string and posted with the app name, user email and restaurant email;
	 * OrderCallback hides the progress dialog.
	 */
	private void processOrder(String restaurantEmail) {
		if (isOnline()) {
			showProgress(getString(R.string.progressOrder));
			getAPI().takeAway(getString(R.string.backend_app_name), 
					Preferences.getUserEmail(getActivity()), 
					restaurantEmail, 
					new OrderSerializer().serialize(mDBAdapter.getOrder()).toString(), 
					new OrderCallback(getMainActivity()));
		} else {
			showToast(R.string.noConnectionOrder);
		}
	}
	
	
	private void goBack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * Holds the activity only weakly so a pending request doesn't keep it alive, and works through
	 * the activity because this fragment may be destroyed before the response arrives.
	 */
	private class OrderCallback implements Callback<PojoTakeAwayResponse> {

		private WeakReference<MainActivity> activityReference;
		
		public OrderCallback(MainActivity activity) {
			activityReference = new WeakReference<MainActivity>(activity);
		}
		
		@Override
		public void failure(RetrofitError error) {
			MainActivity activity = activityReference.get();
			hideProgress(activity);
			showToast(activity, R.string.errorOrder);
		}

		@Override
		public void success(PojoTakeAwayResponse pojoTakeAwayResponse, Response response) {
			MainActivity activity = activityReference.get();
			if (activity != null) {
				hideProgress(activity);
				if (pojoTakeAwayResponse.isSuccess()) {
					// A new DBAdapter is opened and closed here because the fragment's own adapter
					// may already be closed.
					DBAdapter dbAdapter = new DBAdapter(activity);
					dbAdapter.openDB();
					dbAdapter.clearOrder();
					dbAdapter.closeDB();
					
					// The user may have left this screen meanwhile, so the activity hosts the dialog.
					ConfirmOrderDialogFragment dlg = 
							ConfirmOrderDialogFragment.create(activity.getString(R.string.dialog_order_confirm_title));
					
					dlg.show(activity.getSupportFragmentManager(), ConfirmOrderDialogFragment.class.getSimpleName());
				} else {
					// The server answered but reported failure, so the stored order is kept for
					// another try.
					showToast(activity, R.string.errorOrder);
				}
			}
		}
	}
}

/*
 * Shows the user's coupons in a list, requesting them from the server when online and reading the
 * database otherwise. Every path fills the list from the database: a successful response is first
 * synced into the database, and a failed one falls back to what is already stored. Tapping any row
 * except the first opens that coupon's details.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.adapters.CouponAdapter;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.model.PojoCouponsResponse;
import com.jaltatec.appyrestaurants.network.API;
import com.jaltatec.appyrestaurants.preferences.Preferences;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@InjectView(android.R.id.list) ListView mListView;
    @InjectView(android.R.id.empty) TextView mEmptyView;
	private CouponAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		
		// The root, the list and the empty view all get the same coupon background colour.
		int backgroundColor = getResources().getColor(R.color.coupon_list_background);
		rootView.setBackgroundColor(backgroundColor);
		
		ButterKnife.inject(this, rootView);
		
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(mEmptyView);
		mListView.setDivider(null);
		mListView.setBackgroundColor(backgroundColor);
		mEmptyView.setBackgroundColor(getResources().getColor(R.color.coupon_list_background));
		return rootView;
	}
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setScreenTitle(R.string.coupons_screen_title);
		setScreenLogo();
		
		// When offline, the toast explains that the data shown is cached, and the request is
		// skipped.
		if (isOnline()) {
			refreshCoupons();
		} else {
			showToast(R.string.message_data_loaded_from_cache);
			loadCouponsFromCache();
		}
	}
	
	private void refreshCoupons() {
		showProgress(getString(R.string.message_progress_requesting));
		
		API api = getAPI();
		Callback<PojoCouponsResponse> callback = new GetCouponsCallback(getMainActivity());
		api.getCoupons(getString(R.string.backend_app_name), Preferences.getUserEmail(getActivity()), callback);
	}
	
	private void loadCouponsFromCache() {
		// After onDestroyView the list is gone, and after onDestroy the database is closed too.
		if (mListView != null) {
			final List<PojoCouponsData> couponsData = mDBAdapter.getCoupons();
			loadCouponsToList(couponsData);
		}
	}
	
	/**
	 * Rebuilds the adapter on every load, passing the title view's current height, the item
	 * background colour and a filler height of 1. The null check skips this once the views are
	 * unbound.
	 */
	private void loadCouponsToList(List<PojoCouponsData> coupons) {
		if (mListView != null) {
			int fakeviewHeight = 1;
			int fakeItemColor = getResources().getColor(R.color.coupon_list_item_background);
			
			mAdapter = new CouponAdapter(coupons, mTitleView.getHeight(), fakeItemColor, fakeviewHeight);	
			mListView.setAdapter(mAdapter);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is never opened as a coupon; every other position is cast to PojoCouponsData.
		if (position != 0) {
			final PojoCouponsData coupon = (PojoCouponsData) parent.getItemAtPosition(position);
			showCouponDetails(coupon);
		}
	}
	
	/**
	 * failure shows the cached coupons, while success stores the new coupons first and then shows
	 * them.
	 */
	private class GetCouponsCallback implements Callback<PojoCouponsResponse> {

		WeakReference<MainActivity> mActivityRef;
		
		public GetCouponsCallback(MainActivity activity) {
			mActivityRef = new WeakReference<MainActivity>(activity);
		}
		
		@Override
		public void failure(RetrofitError error) {
			hideProgress(mActivityRef.get());
			loadCouponsFromCache();
			mActivityRef = null;
		}

		@Override
		public void success(PojoCouponsResponse response, Response arg1) {
			MainActivity activity = mActivityRef.get();
			
			hideProgress(activity);
			
			final List<PojoCouponsData> coupons = response.getData();
			// Clearing the badge and syncing the cache need the activity. Without it, the database
			// isn't updated, and loadCouponsFromCache then shows what was already stored, or
			// nothing if the views are gone.
			if (activity != null) {
				activity.clearCouponBadge();
				// A new DBAdapter is used because the fragment's own adapter is closed after
				// onDestroy.
				DBAdapter db = new DBAdapter(activity);
				db.openDB();
				db.syncCoupons(coupons);
				db.closeDB();
			}
			loadCouponsFromCache();
		}
	}
}

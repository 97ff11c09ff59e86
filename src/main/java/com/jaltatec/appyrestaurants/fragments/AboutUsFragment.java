/*
 * On attach it either requests the entries or, when offline, goes straight to the cache. A
 * Retrofit callback stores a successful reply in the DB through its own adapter, and every outcome
 * ends in displayCachedAboutUs, which builds the list from mDBAdapter. Tapping a row past the
 * spacer hands that entry to the host, which shows the detail screen.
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
import com.jaltatec.appyrestaurants.MainHandler;
import com.jaltatec.appyrestaurants.adapters.AboutUsAdapter;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoAboutUs;
import com.jaltatec.appyrestaurants.model.PojoAboutUsResponse;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Root of the About tab: lists the about-us entries. When online they are fetched and cached in
 * the local DB first; the list always shows the DB content.
 */
public class AboutUsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Both views are bound by AboutUsFragment$$ViewInjector and cleared by ButterKnife.reset.
     */
    @InjectView(android.R.id.list) ListView mList;
    @InjectView(android.R.id.empty) TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setScreenTitle(R.string.about_us_screen_title);
        setScreenLogo();

        mList.setOnItemClickListener(this);
        // The list shows mEmptyView in its place whenever its adapter is empty.
        mList.setEmptyView(mEmptyView);

        if (isOnline()) {
            showProgress(getString(R.string.message_progress_requesting));
            // The progress shown here is hidden by the callback on both success and failure.
            getAPI().aboutUs(getString(R.string.backend_app_name), new AboutUsCallback(getMainActivity()));
        } else {
            showToast(R.string.message_data_loaded_from_cache);
            displayCachedAboutUs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the adapter's spacer row.
        if (position != 0) {
            ((MainHandler) getActivity()).loadAboutUsDetails((PojoAboutUs) parent.getItemAtPosition(position));
        }
    }

    /**
     * Skipped once the view is gone, since a response can arrive after onDestroyView.
     */
    private void displayCachedAboutUs() {
        if (mList != null) {
            int fakeItemColor = getResources().getColor(android.R.color.white);
            // Reads all stored entries each time, so the list reflects the DB whether or not the
            // request just replaced it.
            mList.setAdapter(new AboutUsAdapter(mDBAdapter.getAllAboutUs(), mTitleView.getHeight(), fakeItemColor));
        }
    }

    private class AboutUsCallback implements Callback<PojoAboutUsResponse> {
        /**
         * Only the activity is held weakly; as an inner class the callback still calls the
         * fragment's helpers.
         */
        private WeakReference<MainActivity> mActivityRef;

        public AboutUsCallback(MainActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(PojoAboutUsResponse aboutUsResponse, Response response) {
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);
            // hideProgress has already run, since it accepts a null activity.
            if (activity == null) {
                return;
            }
            // Only a successful reply replaces the cache; otherwise the old entries are shown.
            if (aboutUsResponse.isSuccess() && aboutUsResponse.getData() != null) {
                // A separate adapter is opened here because mDBAdapter is closed in onDestroy,
                // which may have run before the reply.
                DBAdapter dbAdapter = new DBAdapter(activity);
                dbAdapter.openDB();
                // Clearing first matters: inserts never set the local id, so saving over old rows
                // would list every entry twice.
                dbAdapter.clearAboutUs();
                dbAdapter.saveAllAboutUs(aboutUsResponse.getData());
                dbAdapter.closeDB();
            } else {
                showToast(activity, R.string.message_data_loaded_from_cache);
            }
            displayCachedAboutUs();
        }

        @Override
        public void failure(RetrofitError error) {
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);
            showToast(activity, R.string.message_data_loaded_from_cache);
            // Old entries, if any, are still shown from the DB after a network failure.
            displayCachedAboutUs();
        }
    }
}

/*
 * Subclasses must call super in onCreate and onActivityCreated before using mDBAdapter or the
 * title helpers, because those fields are set there. The remaining helpers forward to
 * MainActivity. The toast helpers that take an activity let request callbacks report results after
 * the fragment has lost its activity.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.network.API;
import com.jaltatec.appyrestaurants.utils.ToastUtils;

/**
 * Base of the screens hosted by MainActivity. It keeps a database adapter open from onCreate to
 * onDestroy and drives the activity's title bar, which stays hidden until a screen sets a title or
 * the logo.
 */
public class BaseFragment extends Fragment {
    /**
     * Open only between onCreate and onDestroy; code that may run after onDestroy opens its own
     * adapter.
     */
    protected DBAdapter mDBAdapter;
    /**
     * The activity's title bar, found in onActivityCreated.
     */
    protected View mTitleView;
    private ImageView mTitleLogo;
    private TextView mTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // closeDB drops the context, so each fragment instance opens its own adapter.
        mDBAdapter = new DBAdapter(getActivity());
        mDBAdapter.openDB();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here, since on recreation the fragment is created before the activity's
        // content view is set.
        mTitleView = getActivity().findViewById(R.id.topBar);
        mTitleLogo = (ImageView) getActivity().findViewById(R.id.topBarLogo);
        mTitleText = (TextView) getActivity().findViewById(R.id.topBarTitle);
        // Every screen starts from a hidden bar, because the bar is shared by all screens the
        // activity hosts.
        mTitleView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDBAdapter.closeDB();
    }

    protected MainActivity getMainActivity() {
        // Throws ClassCastException if the host is another activity, and returns null once the
        // fragment is detached.
        return (MainActivity) getActivity();
    }

    protected API getAPI() {
        return getMainActivity().getApi();
    }

    protected boolean isOnline() {
        return getMainActivity().isOnline();
    }

    protected boolean isGoogleServicesAvailable() {
        return getMainActivity().checkGoogleServiceAvailable();
    }

    protected void clearCouponBadge() {
        getMainActivity().clearCouponBadge();
    }

    protected void showCouponDetails(PojoCouponsData coupon) {
        getMainActivity().loadCouponDetails(coupon);
    }

    protected void showProgress(String message) {
        getMainActivity().showProgress(message);
    }

    /**
     * Takes the activity from a request callback; a null or non-main activity is ignored.
     */
    protected void hideProgress(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideProgress();
        }
    }

    protected void showToast(int message) {
        // getActivity is null after detach, in which case the overload below shows nothing.
        showToast(getActivity(), message);
    }

    /**
     * Does nothing when the activity is null or finishing, as for callbacks that outlive it.
     */
    protected void showToast(Activity activity, int message) {
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showToast(activity, message);
        }
    }

    protected void showToast(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showToast(activity, message);
        }
    }

    protected void setScreenTitle(int titleID) {
        // getString needs the fragment attached; a detached fragment throws here.
        setScreenTitle(getString(titleID));
    }

    protected void setScreenTitle(String title) {
        // mTitleText is set in onActivityCreated, so this must run after super.onActivityCreated;
        // before that it throws a NullPointerException.
        mTitleText.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    protected void setScreenLogo() {
        // The logo resource is always the same; only the bar's visibility changes between screens.
        mTitleLogo.setImageResource(R.drawable.logo);
        mTitleView.setVisibility(View.VISIBLE);
    }
}

/*
 * Hosts the app's screens in one container, swapping fragments when a bottom tab is tapped and
 * keeping the tab selection in step with the fragment back stack. mCurTabID, mPrevTabID and
 * mGoBack are shared by onTabSelected, loadTab, onBackPressed and onBackStackChanged: a tab change
 * on a non-empty stack only clears it, and the new tab is loaded once onBackStackChanged sees the
 * stack empty. The activity also serves its fragments as a hub for sharing coupons on Twitter and
 * Facebook, picking contacts, one-shot location lookups forwarded to the map fragment, and a
 * coupon badge fetched on each resume. onCreate must build the REST API, progress dialog and
 * Facebook helper first, because the later callbacks use them.
 */
package com.jaltatec.appyrestaurants;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.fragments.AboutUsDetailFragment;
import com.jaltatec.appyrestaurants.fragments.AboutUsFragment;
import com.jaltatec.appyrestaurants.fragments.BookTableFragment;
import com.jaltatec.appyrestaurants.fragments.ConfirmOrderFragment;
import com.jaltatec.appyrestaurants.fragments.CouponViewFragment;
import com.jaltatec.appyrestaurants.fragments.CouponsFragment;
import com.jaltatec.appyrestaurants.fragments.HomeFragment;
import com.jaltatec.appyrestaurants.fragments.LoginFragment;
import com.jaltatec.appyrestaurants.fragments.MapFragment;
import com.jaltatec.appyrestaurants.fragments.MealFragment;
import com.jaltatec.appyrestaurants.fragments.MenuFragment;
import com.jaltatec.appyrestaurants.fragments.OrderFragment;
import com.jaltatec.appyrestaurants.model.PojoAboutUs;
import com.jaltatec.appyrestaurants.model.PojoBadgeResponse;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.jaltatec.appyrestaurants.network.API;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.social.TwitterHelper;
import com.jaltatec.appyrestaurants.social.TwitterPreferences;
import com.jaltatec.appyrestaurants.utils.DialogUtils;
import com.jaltatec.appyrestaurants.utils.InternetUtils;
import com.jaltatec.appyrestaurants.utils.ToastUtils;
import com.jaltatec.appyrestaurants.widgets.BadgeRadioButton;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import twitter4j.auth.AccessToken;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends FragmentActivity implements MainHandler,
		FragmentManager.OnBackStackChangedListener,
		TwitterHelper.TwitterListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Log tag for the location and Facebook session messages.
	 */
	private static final String tag = MainActivity.class.getSimpleName();

	/**
	 * Request code for choosing contact.
	 */
	private static final int PICK_CONTACT_REQUEST = 9000;

	/**
	 * Request code for Google Play services.
	 */
	private static final int GOOGLE_PLAY_SERVICE_REQUEST = 9001;

	/**
	 * Request code for twitter authentication.
	 */
	public static final int TWITTER_AUTH_REQUEST = 9002;

	/**
	 * Set by onBackPressed just before the framework pops, then read and cleared by
	 * onBackStackChanged, so user back presses can be told apart from pops requested by
	 * clearBackStack.
	 */
	private boolean mGoBack;
	/**
	 * View id of the selected tab. It is set on first creation and by loadTab, and it is kept in
	 * the saved instance state.
	 */
	private int mCurTabID;
	/**
	 * The tab that Coupons replaced; back from Coupons returns to it.
	 */
	private int mPrevTabID;
	private PojoCouponsData mShareCouponData;
	/**
	 * Share text kept while Twitter login runs; onLoginSuccess posts it.
	 */
	private String mSavedShareMessage;
	/**
	 * One dialog reused for all progress messages; showProgress and hideProgress reach it through
	 * runOnUiThread.
	 */
	private ProgressDialog mProgress;
	/**
	 * Replaced on each tweet; onActivityResult offers results to it while it is non-null.
	 */
	private TwitterHelper mTwitter;

	/**
	 * These location objects must be recreated for the every new coordinates retrieval.
	 */
	private LocationClient mLocationClient;
	/**
	 * Built by updateUserLocation; used by onConnected only when no last location is known.
	 */
	private LocationRequest mLocationRequest;

	/**
	 * Facebook state management.
	 */
	private UiLifecycleHelper mFbLifecycleHelper;
	/**
	 * Share call stored when the native share dialog reports an error; the status callback tracks
	 * it again once the session opens and drops it on any other state.
	 */
	private FacebookDialog.PendingCall mFbPendingCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default font is set before the layout is inflated, so the inflated views use it.
		CalligraphyConfig.initDefault("fonts/HelveticaNeue.ttf");
		setContentView(R.layout.activity_main);

		// Must follow setContentView, since the tab views are looked up in the inflated layout.
		ButterKnife.inject(this);

		mProgress = new ProgressDialog(this);
		mProgress.getWindow().setGravity(Gravity.CENTER);
		mProgress.setCancelable(false);

		// The lifecycle callbacks below and onActivityResult all forward to this helper.
		mFbLifecycleHelper = new UiLifecycleHelper(this, mFbStatusCallback);
		mFbLifecycleHelper.onCreate(savedInstanceState);

		Gson gson = new GsonBuilder().create();
		// Responses are parsed with Gson, requests are fully logged, and the base URL comes from
		// resources. mAPI is ready before onResume calls checkUnreadMessages.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setConverter(new GsonConverter(gson))
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setEndpoint(getString(R.string.root_url))
				.build();

		mAPI = restAdapter.create(API.class);

		// Registered so onBackStackChanged runs for every pop, including those that finish a tab
		// switch.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		if (savedInstanceState == null) {
			// On first start Home is selected and loaded straight away, as a root outside the back
			// stack.
			setSelectedTab(R.id.tabHome);
			loadHomeFragment();
		}
		else {
			// On recreation the framework restores the fragments themselves, so only the tab ids
			// are read back. A missing key gives 0, which switchTab treats as Home.
			setSelectedTab(savedInstanceState.getInt("curTabID"));
			mPrevTabID = savedInstanceState.getInt("prevTabID");
		}

		initFacebookSession(savedInstanceState);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets views read the fontPath attribute to pick their font.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase, R.attr.fontPath));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the coupon badge on every return to the screen.
		checkUnreadMessages();
		mFbLifecycleHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mFbLifecycleHelper.onPause();
		// Keeps the progress dialog from staying up while the activity is paused.
		hideProgress();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreate.
		outState.putInt("curTabID", mCurTabID);
		outState.putInt("prevTabID", mPrevTabID);
		mFbLifecycleHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mFbLifecycleHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the tab fields to null; the badge methods check for that.
		ButterKnife.reset(this);
		mFbLifecycleHelper.onDestroy();
		// Only this call dismisses the dialog; hideProgress merely hides it.
		mProgress.dismiss();
	}

	/**
	 * Checks the availability of Google Play services.
	 * If needed proposes to update system to the latest version.
	 *
	 * @return true if availability succeeded, false otherwise.
	 */
	public boolean checkGoogleServiceAvailable() {
		// Any result other than SUCCESS returns false. A recoverable error shows the Play services
		// dialog under GOOGLE_PLAY_SERVICE_REQUEST, and an OK result comes back to
		// onActivityResult, which notifies the map fragment; other errors only show a toast.
		boolean result = true;
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		if (errorCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
						this, GOOGLE_PLAY_SERVICE_REQUEST);
				errorDialog.show();
			}
			else {
				Toast.makeText(this, R.string.message_gps_is_not_supported, Toast.LENGTH_LONG).show();
			}

			result = false;
		}

		return result;
	}

//    ***********************************************************************
//    ************************   TABS SWITCHING   ***************************
//    ***********************************************************************

	@InjectView(R.id.tabHome)
	BadgeRadioButton mTabHome;
	@InjectView(R.id.tabCoupons)
	BadgeRadioButton mTabCoupons;
	@InjectView(R.id.tabMenu)
	BadgeRadioButton mTabMenu;
	@InjectView(R.id.tabAbout)
	BadgeRadioButton mTabAbout;

	/**
	 * Tapping a different tab loads it, but Coupons needs a stored user email. Tapping Home again
	 * pops everything and reloads Home, and tapping any other current tab does nothing. Example:
	 * on Menu with an email saved, tapping Coupons sets mPrevTabID to Menu and loads Coupons.
	 */
	@OnClick({R.id.tabHome, R.id.tabCoupons, R.id.tabMenu, R.id.tabAbout})
	void onTabSelected(RadioButton tab) {
		if (isNewTabSelected(tab.getId())) {
			if (tab.getId() == R.id.tabCoupons) {
				if (!TextUtils.isEmpty(Preferences.getUserEmail(this))) {
					// Kept so that back from Coupons can return to this tab.
					mPrevTabID = mCurTabID;
					loadTab(tab.getId());
				}
				else {
					((RadioButton)findViewById(mCurTabID)).setChecked(true);
					// The Coupons button is unchecked first, with the current tab's button checked
					// again, so the buttons still match mCurTabID while the dialog is shown.
					showLoginConfirmationDialog();
				}
			}
			else {
				loadTab(tab.getId());
			}
		}
		else if (tab.getId() == R.id.tabHome) {
			// Pops any detail screens and loads a new Home fragment, even though Home is already
			// the selected tab.
			clearBackStack();
			switchTab();
		}
	}

	/**
	 * Compares against the stored id, not the fragment actually shown.
	 */
	private boolean isNewTabSelected(int tabID) {
		return mCurTabID != tabID;
	}

	private void setSelectedTab(int tabID) {
		mCurTabID = tabID;
	}

	/**
	 * With an empty stack the tab loads at once. Otherwise only the pop is requested: mGoBack is
	 * false, so onBackStackChanged calls switchTab once the stack is empty, which then loads the
	 * new mCurTabID.
	 */
	private void loadTab(int tabID) {
		setSelectedTab(tabID);

		if (isBackStackEmpty()) {
			switchTab();
		}
		else {
			clearBackStack();
		}
	}

	/**
	 * Any id not listed, such as 0, falls through to Home.
	 */
	private void switchTab() {
		switch (mCurTabID) {
			case R.id.tabMenu:
				loadMenuFragment();
				break;

			case R.id.tabAbout:
				loadAboutUsFragment();
				break;

			case R.id.tabCoupons:
				loadCouponsFragment();
				break;

			case R.id.tabHome:
			default:
				loadHomeFragment();
				break;
		}
	}

//    ***********************************************************************
//    *******************   BACK STACK NAVIGATION   *************************
//    ***********************************************************************

	@Override
	public void onBackPressed() {
		// With no back stack and no Home fragment attached, back goes to Home instead of leaving.
		// Example: on the About root, back shows Home; on the Home root, the framework handles
		// back, which leaves the activity.
		if (isBackStackEmpty() && isHomeTabNotSelected()) {
			restoreHomeFragment();
		}
		else {
			// Must be set before super pops, because onBackStackChanged reads it.
			mGoBack = true;
			super.onBackPressed();
		}
	}

	private boolean isBackStackEmpty() {
		// True when the count is 0.
		return getSupportFragmentManager().getBackStackEntryCount() <= 0;
	}

	private void clearBackStack() {
		// Each call asks to pop every entry at once, and pops run later, so clearing is finished
		// only when onBackStackChanged sees the stack empty.
		for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onBackStackChanged() {
		// A user back press never reloads a tab; the pop itself brings back the earlier fragment.
		// Example: Menu, then Coupons, then back: the replace is reversed, Menu reappears, and the
		// line below sets mCurTabID back to Menu and checks its button.
		if (mGoBack) {
			mGoBack = false;
			// Coupons is the only tab root on the back stack: popping it shows the tab it replaced.
			if (isBackStackEmpty() && mCurTabID == R.id.tabCoupons) {
				setSelectedTab(mPrevTabID);
				((RadioButton)findViewById(mCurTabID)).setChecked(true);
			}
		}
		else if (isBackStackEmpty()) {
			/**
			 * Initiate fragment loading.
			 */
			switchTab();
		}
	}

	@Override
	public void restoreHomeFragment() {
		// Checking the button in code does not fire its click listener, so onTabSelected does not
		// run; loadTab does the load.
		mTabHome.setChecked(true);
		loadTab(R.id.tabHome);
	}

	@Override
	public void restoreMenuFragment() {
		// Does the same as restoreHomeFragment, for the Menu tab.
		mTabMenu.setChecked(true);
		loadTab(R.id.tabMenu);
	}

	/**
	 * Based on whether a fragment tagged with HomeFragment's class name is attached, not on
	 * mCurTabID.
	 */
	private boolean isHomeTabNotSelected() {
		FragmentManager fManager = getSupportFragmentManager();
		Fragment homeFragment = fManager.findFragmentByTag(HomeFragment.class.getSimpleName());
		return homeFragment == null;
	}

//    ***********************************************************************
//    ***********************   FRAGMENTS LOADING   *************************
//    ***********************************************************************

	@Override
	public void loadHomeFragment() {
		// Home, Menu and About are tab roots kept off the back stack; every other load below adds
		// an entry, so back returns from it.
		loadFragment(new HomeFragment(), null, false);
	}

	@Override
	public void loadLoginFragment() {
		loadFragment(new LoginFragment(), null, true);
	}

	@Override
	public void loadMenuFragment() {
		loadFragment(new MenuFragment(), null, false);
	}

	@Override
	public void loadMealsFragment(PojoMenuCategory menu) {
		Bundle args = new Bundle();
		args.putSerializable("menuArg", menu);
		loadFragment(new MealFragment(), args, true);
	}

	@Override
	public void loadOrderFragment(PojoMenuItem meal) {
		Bundle args = new Bundle();
		args.putSerializable("mealArg", meal);
		loadFragment(new OrderFragment(), args, true);
	}

	@Override
	public void loadConfirmOrderFragment() {
		loadFragment(new ConfirmOrderFragment(), null, true);
	}

	@Override
	public void loadCouponsFragment() {
		// Coupons is the one tab root placed on the back stack, which is what lets
		// onBackStackChanged spot its pop.
		loadFragment(new CouponsFragment(), null, true);
	}

	@Override
	public void loadCouponDetails(PojoCouponsData coupon) {
		loadFragment(CouponViewFragment.create(coupon), null, true);
	}

	@Override
	public void loadMapFragment() {
		loadFragment(new MapFragment(), null, true);
	}

	@Override
	public void loadBookTableFragment() {
		loadFragment(new BookTableFragment(), null, true);
	}

	@Override
	public void loadAboutUsFragment() {
		loadFragment(new AboutUsFragment(), null, false);
	}

	@Override
	public void loadAboutUsDetails(PojoAboutUs aboutUs) {
		loadFragment(AboutUsDetailFragment.create(aboutUs), null, true);
	}

	/**
	 * Replaces current fragment by specified one.
	 *
	 * @param fragment Fragment to be loaded
	 * @param args Arguments for the fragment
	 * @param addToBackStack True if need to add fragment to the back stack.
	 */
	private void loadFragment(Fragment fragment, Bundle args, boolean addToBackStack) {
		if (args != null) {
			fragment.setArguments(args);
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
		if (addToBackStack) {
			transaction.addToBackStack(fragment.getClass().getSimpleName());
		}
		// commit is applied later, not at once, so findFragmentByTag may not see the new fragment
		// right after this call.
		transaction.commit();
	}

	/**
	 * Yes opens the login screen on the back stack, and the selected tab stays the same; No only
	 * closes the dialog.
	 */
	private void showLoginConfirmationDialog() {
		DialogUtils.showConfirmYesNoDialog(this, getString(R.string.dialog_register_title),
				getString(R.string.dialog_register_desc), getString(R.string.dialog_register_yes),
				getString(R.string.dialog_register_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						loadLoginFragment();
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

//    ***********************************************************************
//    *******************   WORKING WITH CONTACTS   *************************
//    ***********************************************************************

	/**
	 * Initializes request to pick up contacts.
	 */
	public void pickupContact() {
		Intent pickupIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// The result comes back to onActivityResult and is passed to the coupon view fragment.
		startActivityForResult(pickupIntent, PICK_CONTACT_REQUEST);
	}

//    ***********************************************************************
//    **********************   UNREAD MESSAGES   ****************************
//    ***********************************************************************

	private void checkUnreadMessages() {
		String userMail = Preferences.getUserEmail(this);
		// The badge is fetched only for a user with a stored email.
		if (!userMail.isEmpty()) {
			mAPI.getBadge(getString(R.string.backend_app_name), userMail, badgeRequestCallback);
		}
	}

	/**
	 * A failed request leaves the badge as it was.
	 */
	private Callback<PojoBadgeResponse> badgeRequestCallback = new Callback<PojoBadgeResponse>() {
		@Override
		public void success(PojoBadgeResponse badgeResponse, Response response) {
			// The badge shows only when the response reports success and a significant count;
			// otherwise it is cleared.
			if (badgeResponse.isSuccess() && badgeResponse.isBadgeSignificant()) {
				showCouponSectionBadge(badgeResponse.getBadge());
			}
			else {
				clearCouponBadge();
			}
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			//do nothing
		}
	};

//    ***********************************************************************
//    **************************    MISC   **********************************
//    ***********************************************************************

	public void showCouponSectionBadge(String value) {
		// The field is null before inject and after reset, so the badge may be updated while no
		// view is bound.
		if (mTabCoupons != null) {
			mTabCoupons.showUnreadCount(value);
		}
	}

	public void clearCouponBadge() {
		if (mTabCoupons != null) {
			mTabCoupons.clearBadge();
		}
	}

	public boolean isOnline() {
		return InternetUtils.isInternetConnectionAvailable(this);
	}

	/**
	 * Posted to the UI thread so network and social callbacks running on other threads can call
	 * it.
	 */
	public void showToast(final int message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(MainActivity.this, message);
			}
		});
	}

	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(MainActivity.this, message);
			}
		});
	}

//    ***********************************************************************
//    **************************     TWITTER    *****************************
//    ***********************************************************************

	@Override
	public void tweet(PojoCouponsData coupon) {
		// With a valid stored token the tweet is posted at once, under a progress dialog.
		// Otherwise the message is saved and login starts, and the post continues in
		// onLoginSuccess. Offline, only a toast is shown.
		if (isOnline()) {
			ShareData shareData = new ShareData(coupon, this);
			String shareMessage = shareData.mShareMessage;

			// A new helper per tweet, with this activity as its listener. It is kept in mTwitter
			// so that onActivityResult can pass it the login result.
			mTwitter = new TwitterHelper(this, this);
			mTwitter.setTwitterListener(this);

			if (mTwitter.isTokenValid()) {
				showProgress(getString(R.string.progress_posting_to_twitter));
				mTwitter.postTweet(shareMessage, this);
			}
			else {
				mSavedShareMessage = shareMessage;
				mTwitter.authenticate(this);
			}
		}
		else {
			showToast(R.string.message_no_internet_connection);
		}
	}

	@Override
	public void onLoginSuccess(AccessToken accessToken) {
		// The saved token lets the next tweet pass isTokenValid and skip login.
		TwitterPreferences.saveAccessToken(accessToken, this);
		if (mSavedShareMessage != null) {
			mTwitter.postTweet(mSavedShareMessage, this);
			// Shown after the post starts; onPostTweetSuccess or onPostTweetFailed hides it.
			showProgress(getString(R.string.progress_posting_to_twitter));
		}
	}

	@Override
	public void onLoginFailed(String error) {
		// The error text is inserted into the resource string as its format argument.
		String toastMessage = getString(R.string.message_login_failed, error);
		showToast(toastMessage);
	}

//    ***********************************************************************
//    ***********************   ON ACTIVITY RESULTS    **********************
//    ***********************************************************************

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are checked in this order: contact pick, then the Twitter helper, which returns
		// true when it used the result, then Play services, then Facebook. A cancelled contact
		// pick is not matched here and goes on down the chain.
		if (requestCode == PICK_CONTACT_REQUEST && resultCode == RESULT_OK) {
			if (data != null) {
				notifyFragmentContactPickedUp(data);
			}
		}
		else if (mTwitter == null || !mTwitter.onActivityResult(requestCode, resultCode, data)) {

			if (requestCode == GOOGLE_PLAY_SERVICE_REQUEST && resultCode == RESULT_OK) {
				notifyMapFragmentGPSInstalled();
			}
			else {
				/**
				 * Facebook service checkup.
				 */
				mFbLifecycleHelper.onActivityResult(requestCode, resultCode, data,
						new FacebookDialog.Callback() {
							@Override
							public void onError(FacebookDialog.PendingCall pendingCall, Exception e, Bundle bundle) {
								// The call is kept and login starts; once the session opens,
								// mFbStatusCallback tracks the call again.
								mFbPendingCall = pendingCall;
								loginToFacebook();
							}

							@Override
							public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {
								showToast(R.string.message_share_success);
							}
						});
			}
		}
	}

//    **************************************************************************
//    *********************   WORKING WITH LOCATION   **************************
//    **************************************************************************

	/**
	 * Initializes process of fresh location request.
	 */
	public void updateUserLocation() {

		// A new client and request are made per call, and the previous client is disconnected. The
		// request asks for high accuracy, every 5000 ms but no faster than 1000 ms, and stops after
		// one update.
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
		// This activity receives the connect, failure and location callbacks.
		mLocationClient = new LocationClient(this, this, this);

		mLocationRequest = LocationRequest.create()
				.setInterval(5000L)
				.setFastestInterval(1000L)
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setNumUpdates(1);

		// Connecting is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
		mLocationClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		showToast(R.string.message_error_connection_location_service);
		notifyMapFragmentLocationUpdateFailed();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// A cached last location is used if there is one. Only otherwise is the single update
		// requested, and it arrives in onLocationChanged.
		Location location = mLocationClient.getLastLocation();
		if (location != null) {
			notifyMapFragmentLocationUpdated(location);
		}
		else {
			mLocationClient.requestLocationUpdates(mLocationRequest, this);
		}
	}

	@Override
	public void onDisconnected() {
		// A lost connection is reported to the map fragment as a failed update.
		showToast(R.string.message_error_connection_location_service);
		notifyMapFragmentLocationUpdateFailed();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i(tag, "onLocationChanged");
		if (location != null) {
			notifyMapFragmentLocationUpdated(location);
		}
		else {
			showToast(R.string.message_error_get_location);
			notifyMapFragmentLocationUpdateFailed();
		}
	}

	/**
	 * Does something only while a MapFragment is attached under its tag; instanceof is false for
	 * null, so otherwise the notice is dropped.
	 */
	private void notifyMapFragmentGPSInstalled() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MapFragment.class.getSimpleName());
		if (fragment instanceof MapFragment) {
			((MapFragment)fragment).onPlayServicesSupportFixed();
		}
	}

	private void notifyMapFragmentLocationUpdated(Location location) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MapFragment.class.getSimpleName());
		if (fragment instanceof MapFragment) {
			((MapFragment)fragment).onUpdateLocationSucceeded(location);
		}
	}

	private void notifyMapFragmentLocationUpdateFailed() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MapFragment.class.getSimpleName());
		if (fragment instanceof MapFragment) {
			((MapFragment)fragment).onUpdateLocationFailed();
		}
	}

//    **************************************************************************
//    ***************   HANDLING ACTIVITY RESULT RESPONSES   *******************
//    **************************************************************************

	private void notifyFragmentContactPickedUp(Intent data) {
		// The picked contact's URI goes to the coupon view fragment, if one is attached.
		FragmentManager fManager = getSupportFragmentManager();
		Fragment fragment = fManager.findFragmentByTag(CouponViewFragment.class.getSimpleName());
		if (fragment instanceof CouponViewFragment) {
			((CouponViewFragment)fragment).onContactPickedUp(data.getData());
		}
	}

//    **************************************************************************
//    *****************************   MAIN HANDLER   ***************************
//    **************************************************************************

	@Override
	public void onPostTweetSuccess() {
		// Tweet results may come from a worker thread, so the dialog is hidden and the toast shown
		// on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				String message = getString(R.string.message_share_success);
				showToast(message);
			}
		});
	}

	@Override
	public void onPostTweetFailed(final String errorMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				String message = getString(R.string.message_sharing_failed, errorMessage);
				showToast(message);
			}
		});
	}

	/**
	 * An opened or token-updated session tracks the stored share call again; any other state drops
	 * it.
	 */
	private Session.StatusCallback mFbStatusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState sessionState, Exception e) {
			Log.i(tag, sessionState.toString());

			if (sessionState == SessionState.OPENED ||
					sessionState == SessionState.OPENED_TOKEN_UPDATED) {
				if (mFbPendingCall != null) {
					mFbLifecycleHelper.trackPendingDialogCall(mFbPendingCall);
				}
			}
			else {
				mFbPendingCall = null;
			}
		}
	};

	/**
	 * An active session is reused. Otherwise one is restored from saved state or a new one is
	 * created, and made active. Nothing is opened here; loginToFacebook does that.
	 */
	private void initFacebookSession(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null,
						mFbStatusCallback, savedInstanceState);
			}

			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}
	}

	/**
	 * A session that is neither opened nor closed, such as a new one, is opened for read with
	 * public_profile. Otherwise openActiveSession is called with login UI allowed.
	 */
	private void loginToFacebook() {
		Session session = Session.getActiveSession();
		if (session != null) {
			if (!session.isOpened() && !session.isClosed()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this)
						.setPermissions("public_profile")
						.setCallback(mFbStatusCallback);
				session.openForRead(openRequest);
			}
			else {
				Session.openActiveSession(this, true, mFbStatusCallback);
			}
		}
	}

	@Override
	public void postToFacebook(PojoCouponsData couponsData) {
		// The native share dialog is used when it can be shown, and its result reaches
		// onActivityResult through the helper. Otherwise a web feed dialog is used, which reports
		// through its own listener. Both take their text from ShareData.
		if (isOnline()) {
			ShareData shareData = new ShareData(couponsData, this);
			/**
			 * If application has Facebook installed then we can present dialog using the
			 * application, otherwise dialog will be presented using WebDialog.
			 */
			if (FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(this)
						.setApplicationName(getString(R.string.facebook_application_name))
						.setName(shareData.mRestaurantName)
						.setCaption(shareData.mRestaurantName)
						.setDescription(shareData.mShareMessage)
						.setLink(shareData.mApplicationLink)
						.setPicture(shareData.mPictureUrl)
						.build();
				mFbLifecycleHelper.trackPendingDialogCall(dialog.present());
			}
			else {
				//use WebDialog instead
				Bundle params = new Bundle();
				params.putString("name", shareData.mRestaurantName);
				params.putString("caption", shareData.mRestaurantName);
				params.putString("description", shareData.mShareMessage);
				params.putString("link", shareData.mApplicationLink);
				params.putString("picture", shareData.mPictureUrl);

				WebDialog dialog = new WebDialog.FeedDialogBuilder(this,
						getString(R.string.facebook_app_id),
						params)
						.build();

				dialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle bundle, FacebookException e) {
						if (e != null) {
							// String.valueOf turns a null exception message into the text "null"
							// rather than failing.
							String toastMessage = getString(R.string.message_sharing_failed, String.valueOf(e.getMessage()));
							showToast(toastMessage);
						}
						else {
							String message = getString(R.string.message_share_success);
							showToast(message);
						}
					}
				});

				dialog.show();
			}
		}
		else {
			showToast(R.string.message_no_internet_connection);
		}
	}

//    **************************************************************************
//    ***************************   PROCESS DIALOG   ***************************
//    **************************************************************************

	public void showProgress(final String progressMsg) {
		// Reuses the single dialog; the latest message replaces any earlier one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.setMessage(progressMsg);
				mProgress.show();
			}
		});
	}

	public void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress != null && mProgress.isShowing()) {
					// hide, not dismiss, so the same dialog can be shown again.
					mProgress.hide();
				}
			}
		});
	}

	/**
	 * null until onCreate builds it; getApi hands it to callers.
	 */
	private API mAPI;
	public API getApi() {
		return mAPI;
	}

//	**************************************************************************
//	*******************************   HELPERS   ******************************
//	**************************************************************************

	public static class ShareData {
		public String mRestaurantName;
		public String mShareMessage;
		public String mApplicationLink;
		public String mPictureUrl;

		public ShareData(PojoCouponsData couponsData, Context context) {
			String packageName = context.getPackageName();
			mApplicationLink = context.getString(R.string.google_play_application_url_pattern,
					packageName);
			mRestaurantName = context.getString(R.string.displayable_restaurant_name);
			mShareMessage = context.getString(R.string.share_template, mRestaurantName);

			String pictureUrl = couponsData.getThumb();
			mPictureUrl = pictureUrl != null && !pictureUrl.isEmpty() ? pictureUrl : "";
		}
	}
}

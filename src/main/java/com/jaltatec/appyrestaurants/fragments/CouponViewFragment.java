/*
 * Shows one coupon or message passed in as an argument and lets the user share, redeem or delete
 * it. The layout holds two presentations: a standard one whose views ButterKnife binds to share,
 * redeemCoupon and deleteItem, and a full-image one whose views are found by id and routed through
 * onClick(View). fillViewsAsCoupon shows one of them according to the coupon's design style.
 * onActivityCreated reads the coupon, marks it read and fills the views, so it depends on
 * onCreateView having run. Redeem and delete requests go to the backend with Retrofit callbacks
 * that update the local database and then act through MainActivity.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.seltatec.stylebys.R;
import com.squareup.picasso.Picasso;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.model.PojoCouponsResponse;
import com.jaltatec.appyrestaurants.model.PojoDeleteCouponResponse;
import com.jaltatec.appyrestaurants.model.PojoDeleteMessageResponse;
import com.jaltatec.appyrestaurants.network.API;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.DateHelper;
import com.jaltatec.appyrestaurants.utils.DialogUtils;
import com.jaltatec.appyrestaurants.utils.SMSUtils;
import com.jaltatec.appyrestaurants.utils.TelephonyHelper;
import com.jaltatec.appyrestaurants.utils.WebUtils;
import com.jaltatec.appyrestaurants.widgets.StampLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponViewFragment extends BaseFragment
        implements DialogInterface.OnClickListener,View.OnClickListener
{
    private static final String tag = CouponViewFragment.class.getSimpleName();

    /**
     * Bundle key under which create stores the coupon and onActivityCreated reads it back.
     */
    private static final String ARG_COUPON = "coupon";

    /**
     * Annotated fields form the standard presentation; the injector sets their click listeners to
     * call share, redeemCoupon or deleteItem.
     */
    @InjectView(R.id.buttonShareSms)
    ImageView mButtonShareSms;

    @InjectView(R.id.textCouponTitle)
    TextView mTextCouponTitle;

    @InjectView(R.id.textCouponDetails)
    TextView mTextCouponDetails;

    @InjectView(R.id.textCouponExpiration)
    TextView mTextCouponExpiration;

    @InjectView(R.id.stampLayout)
    StampLayout mStampLayout;

    @InjectView(R.id.buttonShareTwitter)
    ImageView mButtonShareTwitter;

    @InjectView(R.id.buttonRedeemCoupon)
    Button mButtonRedeemCoupon;

    @InjectView(R.id.buttonShareFacebook)
    ImageView mButtonShareFacebook;

    @InjectView(R.id.buttonDeleteCoupon)
    ImageView mButtonDeleteCoupon;

    /**
     * Bound to the imageRestaurantLogo view, into which fillViewsAsCoupon loads the banner image.
     */
    @InjectView(R.id.imageRestaurantLogo)
    ImageView mImageBanner;

    /**
     * The views below are found by id in onCreateView and send their clicks to onClick(View),
     * which tells them apart by id.
     */
    Button mMoreInfo = null;
    /**
     * Both start empty and are set only by fillViewsAsCoupon. For a message they stay empty, so a
     * more-info click only logs and a redeem result updates the standard views.
     */
    String mMoreInfoLink="";
    String mDesignStyle="";
    Button mCouponBack = null;

    Button mFullMoreInfo = null;
    Button mFullCouponBack = null;
    /**
     * Alternative containers: fillViewsAsCoupon makes one visible and hides the other with GONE.
     */
    RelativeLayout mRlyFullScreen = null;
    RelativeLayout mRlyScreen;
    ImageView mBtnShareSms,mBtnShareTwitter,mBtnShareFacebook,mBtnDeleteCoupon,mImgBanner;
    Button mBtnRedeemCoupon;

    /**
     * Set from the arguments in onActivityCreated and read by every click handler and callback.
     */
    private PojoCouponsData mCoupon;

    /**
     * Passing the coupon through arguments lets the platform recreate the fragment with it;
     * putSerializable requires the coupon to be Serializable.
     */
    public static CouponViewFragment create(PojoCouponsData coupon) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUPON, coupon);

        CouponViewFragment fragment = new CouponViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.detail_coupon, container, false);

        // Binds the annotated fields and their share, redeem and delete listeners; the lookups
        // below cover the views without annotations.
        ButterKnife.inject(this, view);

        mMoreInfo = (Button) view.findViewById(R.id.buttonMoreInfo);
        mCouponBack = (Button) view.findViewById(R.id.buttonCouponBack);

        mBtnRedeemCoupon = (Button) view.findViewById(R.id.button_RedeemCoupon);
        mBtnDeleteCoupon = (ImageView) view.findViewById(R.id.button_DeleteCoupon);
        mBtnShareFacebook = (ImageView) view.findViewById(R.id.button_ShareFacebook);
        mBtnShareTwitter = (ImageView) view.findViewById(R.id.button_ShareTwitter);
        mBtnShareSms = (ImageView) view.findViewById(R.id.button_ShareSms);
        mImgBanner = (ImageView) view.findViewById(R.id.image_RestaurantLogo);
        mFullMoreInfo = (Button)view.findViewById(R.id.button_MoreInfo);
        mFullCouponBack = (Button)view.findViewById(R.id.button_CouponBack);
        mRlyFullScreen=(RelativeLayout)view.findViewById(R.id.imgfullscreen);
        mRlyScreen=(RelativeLayout)view.findViewById(R.id.imgscreen);

        // Each of these ids must exist in detail_coupon, since a null lookup result fails at
        // setOnClickListener.
        mBtnShareSms.setOnClickListener(this);
        mBtnShareTwitter.setOnClickListener(this);
        mBtnShareFacebook.setOnClickListener(this);

        mBtnDeleteCoupon.setOnClickListener(this);
        mBtnRedeemCoupon.setOnClickListener(this);

        mMoreInfo.setOnClickListener(this);
        mCouponBack.setOnClickListener(this);

        mFullMoreInfo.setOnClickListener(this);
        mFullCouponBack.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setScreenTitle("");
        setScreenLogo();

        Bundle args = getArguments();
        // A fragment built without create has no arguments; failing here is clearer than a null
        // coupon later.
        if (args == null) {
            throw new IllegalStateException("No data passed to fragment!");
        }

        mCoupon = (PojoCouponsData) args.getSerializable(ARG_COUPON);

        // Mark coupon as read in local database
        mDBAdapter.setMessageRead(mCoupon.getId());

        // Uses the views from onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        fillViews(mCoupon);
    }

    /**
     * Messages and coupons share the layout but fill it differently, chosen by isMessage.
     */
    private void fillViews(PojoCouponsData coupon) {
        if (coupon.isMessage()) {
            fillViewsAsMessage(coupon);
        } else {
            fillViewsAsCoupon(coupon);
        }
    }

    /**
     * A message sets no title or banner. The expiration field shows the sent time instead, and the
     * standard share and redeem buttons are hidden with INVISIBLE, which keeps their space, and
     * lose their click listeners.
     */
    private void fillViewsAsMessage(PojoCouponsData coupon) {
        // Fill out the text of the message
        mTextCouponDetails.setText(coupon.getBody());

        // Fill out the 'sent at' data
        CharSequence messageSentAt = DateHelper.convertTimestampToString(coupon.getSent_at());
        // The converted timestamp is inserted into the sent-message template string.
        messageSentAt = getString(R.string.label_template_message_sent, messageSentAt);
        mTextCouponExpiration.setText(messageSentAt);

        // Disable share and redeem buttons for messages
        mButtonRedeemCoupon.setVisibility(View.INVISIBLE);
        mButtonRedeemCoupon.setOnClickListener(null);
        mButtonShareFacebook.setVisibility(View.INVISIBLE);
        mButtonShareFacebook.setOnClickListener(null);
        mButtonShareTwitter.setVisibility(View.INVISIBLE);
        mButtonShareTwitter.setOnClickListener(null);
        mButtonShareSms.setVisibility(View.INVISIBLE);
        mButtonShareSms.setOnClickListener(null);

        // Only the standard more-info button is hidden; the delete button stays available for
        // messages.
        mMoreInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks a presentation by whether the design style contains "full_image": a style of
     * "full_image" shows the full-image container, anything else shows the standard one. In both
     * branches, the more-info buttons and the SMS share buttons of both presentations appear only
     * when a more-info link is present, since the SMS text carries that link.
     */
    private void fillViewsAsCoupon(PojoCouponsData coupon) {
        String title = coupon.getName();
        String titleColor = coupon.getFont_color();
        mDesignStyle=coupon.getDesign_style();
        mMoreInfoLink=coupon.getMore_info_link();

        Log.v("Color",""+titleColor);
        Log.v("DesignStyle",""+mDesignStyle);
        Log.v("MoreInfoLink",""+mMoreInfoLink);

        if (mDesignStyle.contains("full_image"))
        {
            mRlyFullScreen.setVisibility(View.VISIBLE);
            mRlyScreen.setVisibility(View.GONE);

            // Example: a link of length 0 hides all four views with GONE, so they also take no
            // space.
            if(mMoreInfoLink.length()>0) {
                mMoreInfo.setVisibility(View.VISIBLE);
                mButtonShareSms.setVisibility(View.VISIBLE);
                mFullMoreInfo.setVisibility(View.VISIBLE);
                mBtnShareSms.setVisibility(View.VISIBLE);
            }
            else
            {
                mMoreInfo.setVisibility(View.GONE);
                mButtonShareSms.setVisibility(View.GONE);
                mFullMoreInfo.setVisibility(View.GONE);
                mBtnShareSms.setVisibility(View.GONE);
            }

            // The full image is loaded into mImgBanner only when a URL is present; otherwise that
            // view is left unchanged.
            String fullImageUrl=coupon.getFull();
            Log.v("FullView",""+fullImageUrl);

            if (fullImageUrl != null && !fullImageUrl.isEmpty())
                Picasso.with(getActivity())
                        .load(fullImageUrl)
                        .fit()
                        .into(mImgBanner);

            // Redeemed and expired coupons both end with the full-image redeem button disabled;
            // only a redeemed one goes through updateViewsForRedeemedCouponFull.
            if (coupon.isRedeemed())
                updateViewsForRedeemedCouponFull();

            if (coupon.isExpired())
                mBtnRedeemCoupon.setEnabled(false);
        }
        else {
            mRlyFullScreen.setVisibility(View.GONE);
            mRlyScreen.setVisibility(View.VISIBLE);

            if (mMoreInfoLink.length() > 0) {
                mMoreInfo.setVisibility(View.VISIBLE);
                mButtonShareSms.setVisibility(View.VISIBLE);
                mFullMoreInfo.setVisibility(View.VISIBLE);
                mBtnShareSms.setVisibility(View.VISIBLE);
            } else {
                mMoreInfo.setVisibility(View.GONE);
                mButtonShareSms.setVisibility(View.GONE);
                mFullMoreInfo.setVisibility(View.GONE);
                mBtnShareSms.setVisibility(View.GONE);
            }

                // Set coupon-specific data
            mTextCouponTitle.setText(title);
            mTextCouponDetails.setText(coupon.getLong_desc());

                // Load the banner image if it is present in the coupon
            String bannerUrl = coupon.getBanner();
            // The bundled banner drawable shows while the image loads, and fit() sizes the request
            // to the view's measured bounds.
            if (bannerUrl != null && !bannerUrl.isEmpty())
                Picasso.with(getActivity())
                        .load(bannerUrl)
                        .placeholder(R.drawable.banner)
                        .fit()
                        .into(mImageBanner);

                // Show the expiry date and set up the redeemed stamp if needed
            String couponExpiresAt = getString(R.string.label_template_expiry_date, coupon.getExpiry());
            mTextCouponExpiration.setText(couponExpiresAt);

            if (coupon.isRedeemed())
                updateViewsForRedeemedCoupon();

            // An expired coupon only has redemption disabled; unlike a redeemed one, it gets no
            // stripe.
            if (coupon.isExpired())
                mButtonRedeemCoupon.setEnabled(false);
        }
    }

    /**
     * The null checks cover a redeem result arriving after onDestroyView has reset the injected
     * fields.
     */
    private void updateViewsForRedeemedCoupon() {
        if (mButtonRedeemCoupon != null && mStampLayout != null) {

            // invalidate asks for a redraw so the stripe change shows at once.
            mStampLayout.setShowRedeemedStripe(true);
            mStampLayout.invalidate();

            mButtonRedeemCoupon.setEnabled(false);
            mButtonRedeemCoupon.invalidate();
        }
    }

    /**
     * Full-image counterpart: no stripe is set, only the redeem button is disabled and both views
     * are redrawn.
     */
    private void updateViewsForRedeemedCouponFull() {
        if (mBtnRedeemCoupon != null && mRlyFullScreen != null) {

            mRlyFullScreen.invalidate();

            mBtnRedeemCoupon.setEnabled(false);
            mBtnRedeemCoupon.invalidate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields after the base view teardown, so the fragment holds no
        // references to the old view.
        ButterKnife.reset(this);
    }

    @OnClick({ R.id.buttonShareFacebook, R.id.buttonShareTwitter, R.id.buttonShareSms })
    void share(View view) {
        MainActivity activity = (MainActivity) getActivity();
        switch (view.getId()) {
            case R.id.buttonShareFacebook:
                activity.postToFacebook(mCoupon);
                break;

            case R.id.buttonShareTwitter:
                activity.tweet(mCoupon);
                break;

            case R.id.buttonShareSms:
                if (TelephonyHelper.isTelephonySupported(getActivity())) {
                    activity.pickupContact();
                } else {
                    showToast(R.string.message_no_telephony);
                }
                break;
        }
    }

    /**
     * Handles a picked contact: offers the contact's phone numbers for sending an SMS.
     * @param contactUri - uri of a selected contact.
     */
    public void onContactPickedUp(Uri contactUri) {
        // Succeeds only if the uri is non-null, its query returns a row with a display-name
        // column, and the contact has at least one phone number. Every other case ends in the
        // logged error and toast below.
        String contactName = null;
        List<String> contactPhones = new ArrayList<>();
        boolean requestSucceeded = false;

        if (contactUri != null) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor contactDataCursor = contentResolver.query(contactUri, null, null, null, null);

            // Only the first row is read. The id for the phone query comes from the uri's last
            // path segment, not from this cursor.
            if (contactDataCursor.moveToFirst()) {
                int displayNameIndex = contactDataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                if (displayNameIndex >= 0) {
                    contactName = contactDataCursor.getString(displayNameIndex);
                    contactPhones = getPhonesForContact(contactUri.getLastPathSegment());

                    if (contactPhones.size() > 0) {
                        requestSucceeded = true;
                    } else {
                        requestSucceeded = false;
                    }
                }
            }

            // Closed on every path once queried, including when the cursor had no rows.
            contactDataCursor.close();
        }

        if (requestSucceeded) {
            showPhoneDialog(contactName, contactPhones);
        } else {
            Log.e(tag, getString(R.string.message_error_requesting_contact));
            showToast(R.string.message_error_requesting_contact);
        }
    }

    /**
     * Returns the phone numbers of the contact whose id equals the given string, in cursor order
     * and without removing repeats; an empty list means none were found. Example: a contact uri
     * ending in 42 queries Phone rows with CONTACT_ID = "42".
     */
    private List<String> getPhonesForContact(String lastPathSegmentUri) {
        List<String> result = new ArrayList<>();

        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor phoneCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ?",
                new String[]{lastPathSegmentUri}, null);


        if (phoneCursor.moveToFirst()) {
            // Walks from the first row until past the last, adding each row's NUMBER value.
            while (!phoneCursor.isAfterLast()) {
                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                result.add(phone);
                phoneCursor.moveToNext();
            }
        }

        phoneCursor.close();
        return result;
    }

    /**
     * Lists the numbers as dialog items under the contact's name. The item index which maps back
     * into phones because the array is built from the same list in the same order.
     */
    private void showPhoneDialog(String contactName, final List<String> phones) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(contactName);
        builder.setItems(phones.toArray(new String[phones.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(tag, phones.get(which));

                Log.v("click sms",""+mMoreInfoLink);
                // The SMS body is fixed text followed by mMoreInfoLink, so an empty link leaves
                // just the fixed text.
                SMSUtils.send(getActivity(), phones.get(which), "Jag fick nyss ett fantastisk erbjudande från \n Läs mer här:"+mMoreInfoLink);
            }
        });

        builder.create().show();
    }

    /**
     * Requires a connection before any confirmation is asked; messages and coupons use different
     * endpoints and dialog texts.
     */
    @OnClick(R.id.buttonDeleteCoupon)
    void deleteItem() {
        if (isOnline()) {
            if (mCoupon.isMessage()) {
                deleteMessage();
            } else {
                deleteCoupon();
            }
        } else {
            showToast(R.string.message_no_internet_connection);
        }
    }

    private void deleteCoupon() {
        // The request is sent only from this confirm listener, after the user accepts the yes/no
        // dialog. The no button has no listener, so declining sends nothing.
        DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress(getString(R.string.message_progress_requesting));
                API api = getAPI();
                Callback<PojoDeleteCouponResponse> callback = new DeleteCouponCallback(getMainActivity());
                api.deleteCoupon(getString(R.string.backend_app_name),
                        Preferences.getUserEmail(getActivity()),
                        mCoupon.getId(), callback);
            }
        };

        showConfirmDialog(R.string.message_title_confirm_delete, R.string.message_confirm_delete, onConfirmListener);
    }

    private void deleteMessage() {
        DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress(getString(R.string.message_progress_requesting));
                API api = getAPI();
                Callback<PojoDeleteMessageResponse> callback = new DeleteMessageCallback(getMainActivity());
                api.deleteMess(getString(R.string.backend_app_name),
                        Preferences.getUserEmail(getActivity()),
                        mCoupon.getId(), callback);
            }
        };

        showConfirmDialog(R.string.message_title_confirm_delete_message, R.string.message_confirm_delete_message, onConfirmListener);
    }

    /**
     * Redeems at once; unlike delete, there is no confirmation dialog.
     */
    @OnClick(R.id.buttonRedeemCoupon)
    void redeemCoupon() {
        onRedeemAccepted();
    }

    /**
     * Both button labels come from the delete_coupon strings, so the message dialog uses them too.
     * null is passed as the no-button listener.
     */
    private void showConfirmDialog(int titleId, int messageId, DialogInterface.OnClickListener onConfirmClickListener) {
        String title = getString(titleId);
        String message = getString(messageId);
        String yes = getResources().getString(R.string.delete_coupon_yes);
        String no = getResources().getString(R.string.delete_coupon_no);
        DialogUtils.showConfirmYesNoDialog(getActivity(), title, message, yes, no, onConfirmClickListener, null);
    }

    // Send redeem coupon request
    void onRedeemAccepted() {
        // Progress is shown before the request and hidden by the callback.
        showProgress(getString(R.string.message_progress_requesting));
        API api = getAPI();
        Callback<PojoCouponsResponse> callback = new RedeemCouponCallback(getMainActivity());
        api.redeemCoupon(getString(R.string.backend_app_name),
                Preferences.getUserEmail(getActivity()),
                mCoupon.getId(), callback);
    }

    // private classes for dealing with asynchronous network calls
    private class DeleteMessageCallback implements Callback<PojoDeleteMessageResponse> {

        /**
         * Weak, so a pending request does not keep MainActivity reachable; each callback method
         * reads it and then drops it.
         */
        private WeakReference<MainActivity> mActivityRef;

        private DeleteMessageCallback(MainActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }
        @Override
        public void failure(RetrofitError error) {
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);
            showToast(activity, error.getMessage());
            mActivityRef = null;
        }

        @Override
        public void success(PojoDeleteMessageResponse response, Response response2) {
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);

            showToast(activity, R.string.message_message_deleted);
            // The message row is removed through the same DBAdapter.deleteCoupon call that the
            // coupon path uses, before the coupon list is loaded again.
            removeMessageFromDatabase(activity);

            mActivityRef = null;

            // The activity may have been collected while the request ran; then no navigation
            // happens.
            if (activity != null) {
                activity.loadCouponsFragment();
            }
        }
        private void removeMessageFromDatabase(Activity activity) {
            if (activity != null) {
                // A separate adapter is opened and closed around this single delete, rather than
                // using the fragment's mDBAdapter.
                DBAdapter db = new DBAdapter(activity);
                db.openDB();
                db.deleteCoupon(mCoupon.getId());
                db.closeDB();
            }
        }
    }

    private class DeleteCouponCallback implements Callback<PojoDeleteCouponResponse> {

        private WeakReference<MainActivity> mActivityRef;

        private DeleteCouponCallback(MainActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void failure(RetrofitError error) {
            hideProgress(mActivityRef.get());
            showToast(mActivityRef.get(), error.getMessage());
            mActivityRef = null;
        }

        @Override
        public void success(PojoDeleteCouponResponse response, Response response2) {
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);

            // A refusal from the server still arrives in success, and only isSucceeded decides
            // whether the local row is removed; otherwise the server's message is shown. Either
            // way the screen is left through onBackPressed when the activity is still there.
            if (response.isSucceeded()) {
                showToast(activity, R.string.message_coupon_deleted);

                // Also remove the coupon from local database
                removeCouponFromDatabase(activity);
            } else {
                showToast(activity, response.getMessage());
            }
            if (activity != null) {
                activity.onBackPressed();
            }
            mActivityRef = null;
        }

        private void removeCouponFromDatabase(Activity activity) {
            if (activity != null) {
                DBAdapter db = new DBAdapter(activity);
                db.openDB();
                db.deleteCoupon(mCoupon.getId());
                db.closeDB();
            }
        }
    }

    private class RedeemCouponCallback implements Callback<PojoCouponsResponse> {

        private WeakReference<MainActivity> mActivityRef;

        private RedeemCouponCallback(MainActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void failure(RetrofitError error) {
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);
            showToast(activity, error.getMessage());
            mActivityRef = null;
        }

        @Override
        public void success(PojoCouponsResponse response, Response response2) {
            // Progress, toast, cache update and Facebook post all need the activity, so they are
            // skipped together when it is gone.
            MainActivity activity = mActivityRef.get();

            if (activity != null) {
                hideProgress(activity);
                showToast(activity, R.string.message_coupon_redeemed);

                // This must run before mActivityRef is nulled below, because updateDatabaseCache
                // reads the reference again.
                updateDatabaseCache(response);
                activity.postToFacebook(mCoupon);
            }
            mActivityRef = null;

            // The views are updated even without an activity, choosing the presentation by
            // mDesignStyle as fillViewsAsCoupon did; the redeemed-view methods check their fields
            // for null.
            if(mDesignStyle.contains("full_image"))
                updateViewsForRedeemedCouponFull();
            else
                updateViewsForRedeemedCoupon();
        }

        private void updateDatabaseCache(PojoCouponsResponse response) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                DBAdapter db = new DBAdapter(activity);
                db.openDB();
                // Passes the response's data to syncCoupons inside a short-lived open/close of the
                // database.
                db.syncCoupons(response.getData());
                db.closeDB();
            }
        }
    }

    /**
     * Required by DialogInterface.OnClickListener; dialog clicks are handled by the anonymous
     * listeners instead.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onClick(View v) {

        // Repeats the actions of share, deleteItem and onRedeemAccepted for the full-image views,
        // plus both more-info and both back buttons. The cast assumes a MainActivity host.
        MainActivity activity = (MainActivity) getActivity();

        switch (v.getId()) {
            case R.id.buttonMoreInfo:
                Log.v("Click_MoreInfoLink",""+mMoreInfoLink);
                // The link opens only when it is non-empty and does not contain the text "null";
                // for example, "" or "null" is only logged.
                if(!mMoreInfoLink.isEmpty() && !mMoreInfoLink.contains("null"))
                {WebUtils.load(getActivity(),mMoreInfoLink); }
                else {Log.v("if_MoreInfoLink", "" + mMoreInfoLink);}
                break;
            case R.id.buttonCouponBack:
                // getActivity returns null once the fragment is detached, hence the check.
                if(getActivity()!=null)
                    getActivity().onBackPressed();
                break;

            case R.id.button_DeleteCoupon:
                if (isOnline()) {
                    if (mCoupon.isMessage())
                        deleteMessage();
                    else
                        deleteCoupon();
                } else {
                    showToast(R.string.message_no_internet_connection);
                }
                break;
            case R.id.button_RedeemCoupon:
                onRedeemAccepted();
                break;
            case R.id.button_ShareSms:
                if (TelephonyHelper.isTelephonySupported(getActivity())) {
                    activity.pickupContact();
                } else {
                    showToast(R.string.message_no_telephony);
                }
                break;
            case R.id.button_ShareTwitter:
                activity.tweet(mCoupon);
                break;
            case R.id.button_ShareFacebook:
                activity.postToFacebook(mCoupon);
                break;
            case R.id.button_MoreInfo:
                Log.v("Click_MoreInfoLink",""+mMoreInfoLink);
                if(!mMoreInfoLink.isEmpty() && !mMoreInfoLink.contains("null"))
                {WebUtils.load(getActivity(),mMoreInfoLink); }
                else {Log.v("if_MoreInfoLink", "" + mMoreInfoLink);}
                break;
            case R.id.button_CouponBack:
                if(getActivity()!=null)
                    getActivity().onBackPressed();
                break;
        }
    }
}

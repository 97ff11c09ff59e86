/*
 * Collects a name, phone and email and keeps the login button disabled until all three pass
 * validation and the terms box is checked, then registers the user with the backend. On success
 * RegisterCallback stores the data and push alias. It then either returns to the previous screen
 * or, when Preferences records a pending booking, continues through confirmOrder and processOrder
 * to send the stored order, whose result OrderCallback reports. Both callbacks hold MainActivity
 * weakly and skip their success handling once it is gone.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.seltatec.stylebys.R;
import com.squareup.picasso.Picasso;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.dialogs.ConfirmOrderDialogFragment;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.PojoRegisterResponse;
import com.jaltatec.appyrestaurants.model.PojoTakeAwayResponse;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.network.OrderSerializer;
import com.jaltatec.appyrestaurants.picasso.RoundedCornersTransformation;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.InputUtils;
import com.jaltatec.appyrestaurants.utils.WebUtils;
import com.urbanairship.push.PushManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends BaseFragment {

    /**
     * Minimum length of the trimmed phone text: "12345" keeps the login button disabled, while "
     * 123456 " trims to six characters and passes.
     */
    private static final int PHONE_MIN_CHARACTERS = 6;
    private static final String EMAIL_REGEX = "(?im)^[A-Z0-9._%+-]+@(?:[A-Z0-9-]+\\.)+[A-Z]{2,6}$";
    @InjectView(R.id.buttonLogin)
    Button mButtonLogin;
    @InjectView(R.id.logo)
    ImageView mLogo;
    @InjectView(R.id.editUsername)
    EditText mUserName;
    @InjectView(R.id.editPhone)
    EditText mPhone;
    @InjectView(R.id.editEmail)
    EditText mEmail;
    @InjectView(R.id.buttonCancel)
    Button mButtonCancel;
    @InjectView(R.id.checkBoxTOSAgree)
    CheckBox mTermsAgree;
    @InjectView(R.id.lblTOSAgreeStart)
    TextView mTermsAgreeStart;
    @InjectView(R.id.lblTOSAgreeEnd)
    TextView mTermsAgreeLink;
    /**
     * Set in onCreateView; the callbacks pass it to Preferences to read and clear the
     * pending-booking flag.
     */
    Context mContext = null;


    /**
     * Shared by all three text fields, so any edit to any of them re-evaluates the button state.
     */
    private TextWatcher mUserDataTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            toggleLoginBtnAvailability();
        }
    };

    /**
     * Checkbox clicks must re-run validation themselves, because ticking the box changes no text
     * and so fires no watcher.
     */
    private View.OnClickListener mTermsAgreeTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //hide keyboard when click on TOS
            InputUtils.hideSoftKeyboard(getActivity());
            //enable or disable button if TOS agreed or not
            toggleLoginBtnAvailability();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.inject(this, rootView);
        mContext = getActivity();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLogo();

        mUserName.addTextChangedListener(mUserDataTextWatcher);
        mPhone.addTextChangedListener(mUserDataTextWatcher);
        mEmail.addTextChangedListener(mUserDataTextWatcher);

        // Underlines the link label, renders its HTML string and lets embedded links respond to
        // taps.
        mTermsAgreeLink.setPaintFlags(mTermsAgreeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTermsAgreeLink.setText(Html.fromHtml(getString(R.string.label_agree_to_tos_end)));
        mTermsAgreeLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsAgree.setOnClickListener(mTermsAgreeTouchListener);

        // Sets the initial state; with empty fields the button starts disabled.
        toggleLoginBtnAvailability();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the generated injector's reset.
        ButterKnife.reset(this);
    }

    /**
     * Loads the logo drawable through Picasso with a white border and equal corner radii taken
     * from dimension resources; the same drawable shows as placeholder until the transformed copy
     * is ready.
     */
    protected void setLogo() {
        int logoBorderWidth = getResources().getDimensionPixelSize(R.dimen.login_logo_border_width);
        int logoRoundRadius = getResources().getDimensionPixelSize(R.dimen.login_logo_round_radius);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(logoBorderWidth, Color.WHITE, logoRoundRadius, logoRoundRadius);
        Picasso.with(getActivity()).load(R.drawable.logo).placeholder(R.drawable.logo)
                .transform(transformation).into(mLogo);

    }

    private void toggleLoginBtnAvailability() {
        String name = mUserName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String email = mEmail.getText().toString().trim();

        mButtonLogin.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) &&
                phone.length() >= PHONE_MIN_CHARACTERS && !TextUtils.isEmpty(email) &&
                isValidEmail(email) && mTermsAgree.isChecked());
    }

    private boolean isValidEmail(String email) {
        // String.matches requires the whole string to match the pattern, not just a part of it.
        return email.matches(EMAIL_REGEX);
    }

    @OnClick(R.id.lblTOSAgreeEnd)
    void onTermsLblClicked() {
        InputUtils.hideSoftKeyboard(getActivity());
        // Opens the terms address from resources through WebUtils after dismissing the keyboard.
        WebUtils.load(getActivity(), getString(R.string.terms_url));
    }

    @OnClick(R.id.buttonCancel)
    void onCancelBtnClicked() {
        InputUtils.hideSoftKeyboard(getActivity());
        goBack();
    }

    @OnClick(R.id.buttonLogin)
    void onLoginBtnClicked() {
        InputUtils.hideSoftKeyboard(getActivity());
        // Offline, only a toast is shown and no request is made.
        if (isOnline()) {
            // Values are trimmed here the same way the button check trimmed them, so what is sent
            // is what was validated.
            String name = mUserName.getText().toString().trim();
            String phone = mPhone.getText().toString().trim();
            String email = mEmail.getText().toString().trim();

            // RegisterCallback hides this progress indicator on both success and failure.
            showProgress(getString(R.string.progressLogin));
            getAPI().register(getString(R.string.backend_app_name), name, phone, email,
                    new RegisterCallback(getMainActivity(), name, phone, email));
        } else {
            showToast(R.string.noConnectionLogin);
        }
    }

    private void goBack() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Callback variant: pops the back stack through the activity held by the callback instead of
     * getActivity.
     */
    private void goBack(MainActivity activity) {
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Reads restaurants from the base class's mDBAdapter; with none (null or empty list) nothing
     * happens and no message appears.
     */
    private void confirmOrder() {
        ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();

        // A single restaurant is ordered from directly; with several, the user picks one
        if (restaurants != null && restaurants.size() > 0) {

            if (restaurants.size() == 1) {
                processOrder(restaurants.get(0).getEmail());
            } else {
                String dialogTitle = getString(R.string.dialogTitleSelectARestaurant);
                // The picker reports the user's choice through mRestaurantPickerHandler, which
                // continues into processOrder.
                RestaurantsDialogFragment dlg = RestaurantsDialogFragment.create(RestaurantsDialogFragment.DialogType.ORDINARY, dialogTitle, mRestaurantPickerHandler);
                dlg.show(getChildFragmentManager(), RestaurantsDialogFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Only a selection leads to an order; the call option is ignored on this screen.
     */
    private RestaurantsDialogFragment.RestaurantPickerHandler mRestaurantPickerHandler = new RestaurantsDialogFragment.RestaurantPickerHandler() {
        @Override
        public void onRestaurantSelected(Restaurant restaurant) {
            processOrder(restaurant.getEmail());
        }

        @Override
        public void onCallRestaurantSelected(Restaurant restaurant) {
            //do nothing
        }
    };

    /**
     * Sends the stored order, serialized by OrderSerializer, with the user email from Preferences
     * (written by RegisterCallback just before) and the chosen restaurant's email.
     */
    private void processOrder(String restaurantEmail) {
        if (isOnline()) {
            showProgress(getString(R.string.progressOrder));
            getAPI().takeAway(getString(R.string.backend_app_name),
                    Preferences.getUserEmail(getActivity()), restaurantEmail,
                    new OrderSerializer().serialize(mDBAdapter.getOrder()).toString(),
                    new OrderCallback(getMainActivity()));
        } else {
            showToast(R.string.noConnectionOrder);
        }
    }

    /**
     * Holds the submitted values so they are saved only after the backend answers; the weak
     * reference lets the activity be collected while the request is pending.
     */
    private class RegisterCallback implements Callback<PojoRegisterResponse> {

        private WeakReference<MainActivity> activityReference;
        private String name;
        private String phone;
        private String email;

        public RegisterCallback(MainActivity activity, String name, String phone, String email) {
            activityReference = new WeakReference<>(activity);
            this.name = name;
            this.phone = phone;
            this.email = email;
        }

        @Override
        public void success(PojoRegisterResponse response, Response responseHttp) {
            MainActivity activity = activityReference.get();
            if (activity != null) {
                hideProgress(activity);
                // Only a failed response whose message trims and lowercases to "error" counts as a
                // rejection. For example, isSuccess false with message " Error " shows errorLogin,
                // while any other message goes on as registered.
                if (!response.isSuccess()
                        && response.getMessage().trim().toLowerCase(Locale.ENGLISH).equals("error")) {
                    showToast(activity, R.string.errorLogin);
                } else {
                    // The pending-booking flag decides the next step: a value containing "yes"
                    // goes on to place the order, and anything else, null included, just pops
                    // back.
                    String strLoginBooking = Preferences.getLoginBooking(mContext);
                    if (strLoginBooking != null && strLoginBooking.contains("yes")) {
                        Preferences.saveUserData(activity, name, phone, email);
                        //Register user in Push Notifications
                        PushManager.shared().setAlias(email);

                        confirmOrder();
                    } else {
                        Preferences.saveUserData(activity, name, phone, email);
                        //Register user in Push Notifications
                        PushManager.shared().setAlias(email);

                        goBack(activity);
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            MainActivity activity = activityReference.get();
            hideProgress(activity);
            showToast(activity, R.string.errorLogin);
        }
    }

    /**
     * The failure path, and any success handled while the activity is alive, clear the
     * pending-booking flag, so a later login takes the plain go-back path.
     */
    private class OrderCallback implements Callback<PojoTakeAwayResponse> {

        private WeakReference<MainActivity> activityReference;

        public OrderCallback(MainActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void success(PojoTakeAwayResponse response, Response responseHttp) {
            MainActivity activity = activityReference.get();
            if (activity != null) {
                hideProgress(activity);
                Preferences.saveLoginBooking(mContext, null);
                if (response.isSuccess()) {
                    // Clears the local order through a fresh adapter built from the callback's
                    // activity, opened and closed around the call.
                    DBAdapter dbAdapter = new DBAdapter(activity);
                    dbAdapter.openDB();
                    dbAdapter.clearOrder();
                    dbAdapter.closeDB();
                    Preferences.saveLoginBooking(mContext, null);
                    // The user may have left this screen meanwhile, so the activity hosts the dialog.
                    ConfirmOrderDialogFragment dlg = ConfirmOrderDialogFragment.create(activity.getString(R.string.dialog_order_confirm_title));
                    dlg.show(activity.getSupportFragmentManager(), ConfirmOrderDialogFragment.class.getSimpleName());
                } else {
                    Preferences.saveLoginBooking(mContext, null);
                    // On a rejected order the stored order is kept; only the error toast is shown.
                    showToast(activity, R.string.errorOrder);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Preferences.saveLoginBooking(mContext, null);
            MainActivity activity = activityReference.get();
            hideProgress(activity);
            showToast(activity, R.string.errorOrder);
        }
    }
}

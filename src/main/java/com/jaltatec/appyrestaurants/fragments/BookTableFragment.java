/*
 * The form state lives in two fields, mRestaurant and mTime, which the restaurant dialog and the
 * date-time picker set. Every change goes through updateViews, which refreshes the labels and the
 * book button. Pressing book validates the people count, checks connectivity and sends the
 * request. The Retrofit callback then shows a confirmation dialog or a failure toast.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.dialogs.ConfirmBookTableDialogFragment;
import com.jaltatec.appyrestaurants.dialogs.DateTimePickerFragment;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.PojoBookTableResponse;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.InputUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Books a table for the stored user: a restaurant (the only stored one, or picked from the list),
 * a date and time, the number of people and notes are sent to the backend.
 */
public class BookTableFragment extends BaseFragment {
    /**
     * Bound by BookTableFragment$$ViewInjector and nulled in onDestroyView.
     */
    @InjectView(R.id.bookRestaurant) TextView mRestaurantView;
    @InjectView(R.id.editDateTime) TextView mTextDateTime;
    @InjectView(R.id.bookPeople) EditText mPeople;
    @InjectView(R.id.notes) TextView mNotes;
    @InjectView(R.id.bookBtn) Button mButtonBook;
    /**
     * The choices live in the fragment, so they survive a rebuilt view.
     */
    private Restaurant mRestaurant;
    /**
     * The chosen time formatted with R.string.date_format_booking; null until picked.
     */
    private String mTime;

    /**
     * Passed to the restaurant dialog; only a picked restaurant matters to this screen.
     */
    private RestaurantsDialogFragment.RestaurantPickerHandler mRestaurantPickerHandler = new RestaurantsDialogFragment.RestaurantPickerHandler() {
        @Override
        public void onRestaurantSelected(Restaurant restaurant) {
            mRestaurant = restaurant;
            updateViews();
        }

        @Override
        public void onCallRestaurantSelected(Restaurant restaurant) {
            // do nothing
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_table, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setScreenTitle(R.string.book_table_screen_title);
        setScreenLogo();

        ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
        // Chosen automatically only when nothing is chosen yet and exactly one restaurant is
        // stored: with one stored it is preset, with none the button stays disabled, and with
        // three the user must pick.
        if (mRestaurant == null && restaurants.size() == 1) {
            mRestaurant = restaurants.get(0);
        }
        // Also rewrites the labels from the kept fields after the view has been rebuilt.
        updateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * The book button is enabled only once a restaurant and a time are chosen.
     */
    private void updateViews() {
        // A missing choice leaves the label's layout text in place.
        if (mRestaurant != null) {
            mRestaurantView.setText(mRestaurant.getName());
        }
        if (mTime != null) {
            mTextDateTime.setText(getString(R.string.date_booking_template, mTime));
        }
        // For example, a picked restaurant with no time yet keeps the button disabled.
        mButtonBook.setEnabled(mRestaurant != null && mTime != null);
    }

    /**
     * Only several stored restaurants offer a choice.
     */
    @OnClick(R.id.bookRestaurant)
    void onRestaurantClicked() {
        // With one or no stored restaurant the tap does nothing, as the choice is fixed or
        // impossible.
        if (mDBAdapter.getRestaurants().size() > 1) {
            RestaurantsDialogFragment dlg = RestaurantsDialogFragment.create(
                    RestaurantsDialogFragment.DialogType.ORDINARY,
                    getString(R.string.dialogTitleSelectARestaurant), mRestaurantPickerHandler);
            // The child fragment manager ties the dialog to this fragment.
            dlg.show(getChildFragmentManager(), RestaurantsDialogFragment.class.getSimpleName());
        }
    }

    @OnClick(R.id.editDateTime)
    void onDateTimeFieldClicked() {
        // Hidden first so the keyboard from the people or notes field does not cover the picker.
        InputUtils.hideSoftKeyboard(getActivity());
        DateTimePickerFragment dialog = new DateTimePickerFragment();
        dialog.setOnDateTimeSetListener(new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(long timestamp) {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(timestamp);
                // Locale.ENGLISH keeps any month or day names the pattern produces independent of
                // the device language, since mTime is sent to the backend as it is.
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format_booking), Locale.ENGLISH);
                mTime = sdf.format(time.getTime());
                updateViews();
            }

            @Override
            public void onDateTimeSet(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
                // the timestamp overload, called first, has already set the time
            }
        });
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * The number of people must be a positive integer. Blank notes are sent as the
     * no-special-instructions label, as orders do.
     */
    @OnClick(R.id.bookBtn)
    void onBookClicked() {
        InputUtils.hideSoftKeyboard(getActivity());
        int people;
        try {
            // Parsing examples: " 4 " gives 4, while "", "2.5", "abc" and values beyond the int
            // range throw and become 0, which the check below rejects.
            people = Integer.parseInt(mPeople.getText().toString().trim());
        } catch (NumberFormatException e) {
            people = 0;
        }
        // Negative counts are rejected as well as 0.
        if (people <= 0) {
            mPeople.setError(getString(R.string.book_table_people_error));
            return;
        }
        // The input is validated before connectivity, so a bad count is flagged even offline.
        if (!isOnline()) {
            showToast(R.string.message_no_internet_connection);
            return;
        }
        String notes = mNotes.getText().toString().trim();
        if (notes.isEmpty()) {
            notes = getString(R.string.label_no_special_instructions);
        }
        showProgress(getString(R.string.message_progress_requesting));
        // mRestaurant and mTime are non-null here, because the button is enabled only when both
        // are set.
        getAPI().bookTable(getString(R.string.backend_app_name), notes,
                Preferences.getUserEmail(getActivity()), mRestaurant.getEmail(), mTime, people,
                new BookTableCallback(getMainActivity()));
    }

    private class BookTableCallback implements Callback<PojoBookTableResponse> {
        private WeakReference<MainActivity> mActivityRef;

        public BookTableCallback(MainActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(PojoBookTableResponse bookResponse, Response response) {
            // hideProgress runs before the null check since it accepts a null activity.
            MainActivity activity = mActivityRef.get();
            hideProgress(activity);
            if (activity == null) {
                return;
            }
            if (bookResponse.isSuccess()) {
                ConfirmBookTableDialogFragment.create(getString(R.string.book_table_confirm_title))
                        .show(getChildFragmentManager(), ConfirmBookTableDialogFragment.class.getSimpleName());
            } else {
                // A refused booking carries errors and no message.
                showToast(activity, R.string.message_book_table_failed);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            MainActivity activity = mActivityRef.get();
            // Network and conversion failures both end in the same toast.
            hideProgress(activity);
            showToast(activity, R.string.message_book_table_failed);
        }
    }
}

/*
 * Shows one meal's name, description and price, and lets the user choose a date-time and notes
 * before storing an order for it. The meal comes from the arguments under MEAL_ARG in
 * onCreateView. onActivityCreated fills the views and disables the add button while the date-time
 * field is empty. A time chosen in DateTimePickerFragment fills that field. Tapping add saves an
 * Order through mDBAdapter and then opens the order dialog if a user email is stored, or otherwise
 * asks the user to register or log in.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainHandler;
import com.jaltatec.appyrestaurants.dialogs.DateTimePickerFragment;
import com.jaltatec.appyrestaurants.dialogs.OrderDialogFragment;
import com.jaltatec.appyrestaurants.model.Order;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.DialogUtils;
import com.jaltatec.appyrestaurants.utils.InputUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OrderFragment extends BaseFragment
{
    public static final String MEAL_ARG = "mealArg";
    @InjectView(R.id.notes)  TextView mNotes;
    @InjectView(R.id.name)  TextView mName;
    @InjectView(R.id.editDateTime)  TextView mTextDateTime;
    @InjectView(R.id.addBtn)  ImageView mButtonAdd;
    @InjectView(R.id.desc)  TextView mDesc;
    @InjectView(R.id.price) TextView mPrice;
    private PojoMenuItem mMeal;
    /**
     * Set to the activity in onCreateView; used for preferences during price formatting and in the
     * login dialog callback.
     */
    Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mMeal = (PojoMenuItem) getArguments().get(MEAL_ARG);

        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.inject(this, rootView);
        mContext= getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // set screen title and logo
        setScreenTitle(R.string.order_screen_title);
        setScreenLogo();
        mName.setText(mMeal.getName());
        mDesc.setText(mMeal.getDescription());
        // Which getMealPrice overload runs depends on the type getNumeric_price returns.
        mPrice.setText(getMealPrice( mContext,mMeal.getNumeric_price()));

        // Runs once the views are filled, so the button starts disabled when the field has no
        // text.
        updateButtonOrderAvailability();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Joins currency and price with a space, keeping the price text as given. Example: currency
     * "USD" and price "9.5" give "USD 9.5" when the position is "before", and "9.5 USD" for any
     * other position value.
     */
    private String getMealPrice(Context ctx, String price) {
        String currency = Preferences.getCurrency(ctx);
        if (Preferences.getCurrencyPosition(ctx).equals("before")) {
            return String.format(Locale.ENGLISH, "%s %s", currency, price);
        } else {
            return String.format(Locale.ENGLISH, "%s %s", price, currency);
        }
    }
    /**
     * Formats the price with two decimals and no space. Example: 9.5f with "USD" gives "USD9.50"
     * before, or "9.50USD" otherwise. Locale.ENGLISH keeps '.' as the decimal separator on any
     * device locale.
     */
    private String getMealPrice(Context ctx, float price) {
        String currency = Preferences.getCurrency(ctx);
        if (Preferences.getCurrencyPosition(ctx).equals("before")) {
            return String.format(Locale.ENGLISH, "%s%.2f", currency, price);
        } else {
            return String.format(Locale.ENGLISH, "%.2f%s", price, currency);
        }
    }

    @OnClick(R.id.addBtn)
    void onAddBtnClicked()
    {
        InputUtils.hideSoftKeyboard(getActivity());

        // save order to DB
        mDBAdapter.saveOrder(makeOrder());

        // if logged in show the order dialog
        // else showLoginConfirmationDialog
        if (TextUtils.isEmpty(Preferences.getUserEmail(getActivity())))
        {
            showLoginConfirmationDialog();
        }
        else
        {
            OrderDialogFragment dlg = OrderDialogFragment.create(getString(R.string.dialog_order_title));
            dlg.show(getChildFragmentManager(), OrderDialogFragment.class.getSimpleName());
        }
    }

    private void showLoginConfirmationDialog()
    {
        DialogUtils.showConfirmYesNoDialog(getActivity(), getString(R.string.dialog_register_title),
                getString(R.string.dialog_register_desc), getString(R.string.dialog_register_yes),
                getString(R.string.dialog_register_no), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
              dialog.dismiss();
              // Stores the "yes" login-booking preference before the activity loads the login
              // screen.
              Preferences.saveLoginBooking(mContext, "yes");
              ((MainHandler) getActivity()).loadLoginFragment();
          }
        }, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
    }

    private Order makeOrder()
    {
        Order order = new Order();
        // The meal id is a string; a non-numeric id throws NumberFormatException.
        order.setMealID(Integer.parseInt(mMeal.getId()));
        // Stores the date-time as the displayed text, so its format depends on which picker
        // callback filled the field.
        order.setDateTime(mTextDateTime.getText().toString());
        String notes = mNotes.getText().toString().trim();
        if (notes.isEmpty())
        {
            // Notes that are blank after trimming are replaced by the no-special-instructions
            // label, so an order never has empty notes.
            notes = getString(R.string.label_no_special_instructions);
        }
        order.setNotes(notes);
        return order;
    }

    public void updateButtonOrderAvailability()
    {
        String dateTime = mTextDateTime.getText().toString().trim();
        // Whitespace-only text counts as empty after trim, so it keeps the button disabled.
        if (dateTime.isEmpty())
        {
            mButtonAdd.setEnabled(false);
        }
        else
        {
            mButtonAdd.setEnabled(true);
        }
    }

    @OnClick(R.id.editDateTime)
    void onDateTimeFieldClicked()
    {
        InputUtils.hideSoftKeyboard(getActivity());
        DateTimePickerFragment dialog = new DateTimePickerFragment();
        dialog.setOnDateTimeSetListener(new DateTimePickerFragment.OnDateTimeSetListener()
        {
            @Override
            public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                // Calendar months are zero-based, so monthOfYear is passed as received; seconds
                // and milliseconds keep the current time's values.
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth,hourOfDay,minute);
                System.out.println(" time_new => " + c.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format_booking), Locale.ENGLISH);
                String dateString = sdf.format(c.getTime());
                // Lowercases the marker, e.g. "7:30 PM" becomes "7:30 pm". This callback does not
                // call updateButtonOrderAvailability.
                dateString = dateString.replace("AM", "am");
                dateString = dateString.replace("PM", "pm");
                System.out.println(" timedatvalue_New => " + dateString);
                mTextDateTime.setText(dateString);
            }

            @Override
            public void onDateTimeSet(long timestamp)
            {
                Log.v("time",""+timestamp);


                Calendar time = Calendar.getInstance(Locale.ENGLISH);
                time.setTimeInMillis(timestamp);
                String date = DateFormat.format(getString(R.string.date_format_booking), time).toString();
                // First writes the full booking format and updates the button, but the field is
                // overwritten below.
                mTextDateTime.setText(date);
                updateButtonOrderAvailability();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                // The final field text is the time only, e.g. a timestamp at 19:05 local time
                // shows "07:05 PM".
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                String dateTimeString = timeFormat.format(calendar.getTime());
                Log.v("dateTimeString",""+dateTimeString);
                mTextDateTime.setText(dateTimeString);
                updateButtonOrderAvailability();
            }
        });
        // Shown through the child fragment manager, so the picker is tied to this fragment.
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }
}

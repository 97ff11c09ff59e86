/*
 * Shows a dialog holding a date picker and a time picker, and reports the chosen moment to a
 * registered listener when OK is pressed. onCreateDialog inflates the layout and keeps both
 * pickers in fields, which getDateMilliseconds and the OK handler read later. The listener must be
 * set through setOnDateTimeSetListener before OK is pressed, because the handler calls it
 * directly; cancel just closes the dialog.
 */
package com.jaltatec.appyrestaurants.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.seltatec.stylebys.R;

import java.util.Calendar;

public class DateTimePickerFragment extends DialogFragment {
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnDateTimeSetListener mOnDateTimeSetListener;

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //inflate layout with date and time pickers
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.date_time_picker, null);
        mDatePicker = (DatePicker) dialogLayout.findViewById(R.id.pickerDate);
        mTimePicker = (TimePicker) dialogLayout.findViewById(R.id.pickerTime);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                // Both listener methods fire on one press, first with epoch milliseconds and then
                // with the separate fields, so a listener gets each pick twice in two forms.
                mOnDateTimeSetListener.onDateTimeSet(getDateMilliseconds());

                mOnDateTimeSetListener.onDateTimeSet(mDatePicker.getYear(),
                        mDatePicker.getMonth(),
                        mDatePicker.getDayOfMonth(),
                        mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute());
            }
        });
        builder.setNeutralButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Starts from the current time in the default time zone and overwrites year, month, day, hour
     * and minute from the pickers. Month is zero-based in both DatePicker and Calendar, so March
     * passes through as 2.
     */
    private long getDateMilliseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mDatePicker.getYear());
        calendar.set(Calendar.MONTH, mDatePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

        return calendar.getTimeInMillis();
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener onDateTimeSetListener) {
        this.mOnDateTimeSetListener = onDateTimeSetListener;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(long dateMilliseconds);

        void onDateTimeSet(int year, int month, int dayOfMonth, int hourOfDay, int minute);
    }
}

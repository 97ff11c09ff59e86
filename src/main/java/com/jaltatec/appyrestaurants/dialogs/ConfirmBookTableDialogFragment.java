/*
 * Builds a one-button confirmation dialog for a table booking. create stores the title in the
 * fragment arguments, and onCreateDialog reads it back, fills a simple text layout with the fixed
 * confirmation text and adds a close button. Pressing that button dismisses the dialog and asks
 * the host activity to show the home screen, so the host must implement MainHandler.
 */
package com.jaltatec.appyrestaurants.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainHandler;

public class ConfirmBookTableDialogFragment extends DialogFragment{
    private static final String ARG_TITLE = "title";
    @InjectView(R.id.close) TextView mClose;

    public static ConfirmBookTableDialogFragment create(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        ConfirmBookTableDialogFragment fragment = new ConfirmBookTableDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View textEntryView = inflater.inflate(R.layout.simple_dialog_layout, null);
        // The title comes from the arguments bundle set in create, and the framework keeps that
        // bundle when it recreates the fragment.
        String title = getArguments().getString(ARG_TITLE);

        TextView textContainer = (TextView) textEntryView.findViewById(R.id.textDialogContent);
        textContainer.setText(R.string.dialog_book_confirm_desc);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(textEntryView);
        builder.setTitle(title);

        builder.setNeutralButton(R.string.dialog_order_confirm_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getDialog().dismiss();
                ((MainHandler)getActivity()).loadHomeFragment();
            }
        });
        return builder.create();
    }
}

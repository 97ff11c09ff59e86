/*
 * Asks the user whether to finish an order in a dialog whose title comes from create and whose
 * body is a fixed prompt string. The negative button dismisses the dialog and has the host
 * activity restore the menu screen so more items can be added. The positive button dismisses it
 * and has the activity load the order confirmation screen. The host activity must implement
 * MainHandler, since both buttons cast it.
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

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainHandler;

public class OrderDialogFragment extends DialogFragment{

    public static final String ARG_TITLE = "title";
    public static final String ARG_ORDER = "orderArg";

    public static OrderDialogFragment create(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        OrderDialogFragment fragment = new OrderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View textEntryView = inflater.inflate(R.layout.simple_dialog_layout, null);

        // The prompt text is fixed; only the title varies between calls to create.
        String purchase = getString(R.string.dialog_order_title);
        TextView textContainer = (TextView) textEntryView.findViewById(R.id.textDialogContent);
        textContainer.setText(purchase);

        // The title is read from the arguments set by create, which the framework keeps across
        // fragment recreation.
        String title = getArguments().getString(ARG_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(textEntryView);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.dialog_order_more, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getDialog().dismiss();
                ((MainHandler)getActivity()).restoreMenuFragment();
            }
        });
        builder.setPositiveButton(R.string.dialog_order_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getDialog().dismiss();
                ((MainHandler)getActivity()).loadConfirmOrderFragment();
            }
        });

        return builder.create();
    }
}

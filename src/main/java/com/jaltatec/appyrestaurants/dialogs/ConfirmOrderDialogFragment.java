/*
 * Builds an alert dialog from a shared one-text layout, fills its body with the fixed order-sent
 * message and takes its title from the fragment arguments, then wires a single neutral button.
 * Callers must build it through create so the title argument exists before onCreateDialog reads
 * it.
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

/**
 * Tells the user the order was sent, under a caller-supplied title. Its only exit is the close
 * button, which clears the order screens and returns the host to the Home tab.
 */
public class ConfirmOrderDialogFragment extends DialogFragment {
    /**
     * Bundle key written by create and read back in onCreateDialog.
     */
    private static final String ARG_TITLE = "title";

    /**
     * The title is kept in the arguments bundle so it survives recreation of the fragment.
     */
    public static ConfirmOrderDialogFragment create(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        ConfirmOrderDialogFragment fragment = new ConfirmOrderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because AlertDialog.Builder attaches the view itself.
        View textEntryView = inflater.inflate(R.layout.simple_dialog_layout, null);

        TextView textContainer = (TextView) textEntryView.findViewById(R.id.textDialogContent);
        textContainer.setText(R.string.dialog_order_sent_desc);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(textEntryView);
        builder.setTitle(getArguments().getString(ARG_TITLE));

        // The order is already sent and cleared, so staying on its screens makes no sense: back
        // and outside taps are ignored. The host activity must implement MainHandler.
        setCancelable(false);
        // The neutral button is the only button, so this listener is the dialog's single path back
        // to the app.
        builder.setNeutralButton(R.string.dialog_order_confirm_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The dialog is closed before the host swaps its screens.
                getDialog().dismiss();
                ((MainHandler) getActivity()).restoreHomeFragment();
            }
        });
        return builder.create();
    }
}

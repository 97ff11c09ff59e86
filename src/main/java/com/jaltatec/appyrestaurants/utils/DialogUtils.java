/*
 * Builds and shows modal alert dialogs whose message sits in a TextView of a shared inflated
 * layout, not in the builder's own message area. The confirm variant adds a negative button to the
 * same setup the info variant uses. Both skip the title when it is null or empty. Neither dialog
 * can be dismissed by the back key or a touch outside it.
 */
package com.jaltatec.appyrestaurants.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltatec.stylebys.R;

public class DialogUtils {

    public static void showConfirmYesNoDialog(
            Activity activity,
            String title,
            String msg,
            String yesTitle,
            String noTitle,
            DialogInterface.OnClickListener onYes,
            DialogInterface.OnClickListener onNo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // The layout must contain textDialogContent, because the cast and setText below depend on
        // it.
        View view = inflateDialogLayout(activity);
        TextView textContainer = (TextView) view.findViewById(R.id.textDialogContent);
        textContainer.setText(msg);

        // Each button closes the dialog after its listener runs, and a null listener just closes
        // it.
        builder.setView(view)
                .setCancelable(false)
                .setPositiveButton(yesTitle, onYes)
                .setNegativeButton(noTitle, onNo);

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showInfoDialog(
            Activity activity,
            String title,
            String msg,
            String yesTitle,
            DialogInterface.OnClickListener onYes) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        View view = inflateDialogLayout(activity);
        TextView textContainer = (TextView) view.findViewById(R.id.textDialogContent);
        textContainer.setText(msg);

        builder.setView(view)
                .setCancelable(false)
                .setPositiveButton(yesTitle, onYes);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The view is inflated with no parent, so the root's layout_ attributes are ignored and the
     * dialog decides the view's size.
     */
    private static View inflateDialogLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_dialog_layout, null);
    }
}

/*
 * Binds the close text view of a ConfirmBookTableDialogFragment from a source view hierarchy into
 * its mClose field, and clears that field again in reset.
 */
package com.jaltatec.appyrestaurants.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class ConfirmBookTableDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jaltatec.appyrestaurants.dialogs.ConfirmBookTableDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = (TextView) view;
  }

  public static void reset(com.jaltatec.appyrestaurants.dialogs.ConfirmBookTableDialogFragment target) {
    target.mClose = null;
  }
}

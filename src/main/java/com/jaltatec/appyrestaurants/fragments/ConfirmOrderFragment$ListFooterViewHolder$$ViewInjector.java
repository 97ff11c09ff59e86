/*
 * Looks up the footer's total-price text and confirm image for a ListFooterViewHolder and sends
 * clicks on the image to onConfirmBtnClicked. reset only nulls the two fields, so the click
 * listener stays on the view.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class ConfirmOrderFragment$ListFooterViewHolder$$ViewInjector {
  /**
   * The target is final so that the anonymous click listener can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final ConfirmOrderFragment.ListFooterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.total, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'mButtonConfirm' and method 'onConfirmBtnClicked'");
    target.mButtonConfirm = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onConfirmBtnClicked();
        }
      });
  }

  public static void reset(ConfirmOrderFragment.ListFooterViewHolder target) {
    target.mPrice = null;
    target.mButtonConfirm = null;
  }
}

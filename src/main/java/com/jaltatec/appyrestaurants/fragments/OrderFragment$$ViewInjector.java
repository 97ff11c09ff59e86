/*
 * Binds six views of an OrderFragment by resource id, after the base fragment's own bindings, and
 * wires two of them to fragment methods. The date-time field calls onDateTimeFieldClicked and the
 * add button calls onAddBtnClicked. Every lookup is required, so a missing id fails injection, and
 * its description string names both the field and any method tied to that id. reset nulls the six
 * fields and the base bindings but does not remove the click listeners from the views.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class OrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.editDateTime, "field 'mTextDateTime' and method 'onDateTimeFieldClicked'");
    target.mTextDateTime = (TextView) view;
    // The listener captures the final target, so clicks reach this fragment instance for as long
    // as the view exists.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onDateTimeFieldClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.addBtn, "field 'mButtonAdd' and method 'onAddBtnClicked'");
    target.mButtonAdd = (ImageView) view;
    // The add button starts disabled until a date-time is set (see updateButtonOrderAvailability),
    // so this only fires once the field has text.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onAddBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = (TextView) view;
  }

  public static void reset(OrderFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mNotes = null;
    target.mName = null;
    target.mTextDateTime = null;
    target.mButtonAdd = null;
    target.mDesc = null;
    target.mPrice = null;
  }
}

/*
 * Binds BookTableFragment's form fields and routes three of them to its click methods; the
 * fragment calls inject in onCreateView and reset in onDestroyView. Each clicked view gets its own
 * anonymous listener, which ignores the view passed in and calls the no-argument handler.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class BookTableFragment$$ViewInjector {
  /**
   * Binds the booking form and its click handlers. All ids are required.
   */
  public static void inject(ButterKnife.Finder finder, final BookTableFragment target, Object source) {
    // Base bindings run first, as every injector in this chain does.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The text names both field and method for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.bookRestaurant, "field 'mRestaurantView' and method 'onRestaurantClicked'");
    target.mRestaurantView = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onRestaurantClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.editDateTime, "field 'mTextDateTime' and method 'onDateTimeFieldClicked'");
    target.mTextDateTime = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onDateTimeFieldClicked();
      }
    });
    // The people and notes fields are read on booking, not clicked, so they get no listener.
    view = finder.findRequiredView(source, R.id.bookPeople, "field 'mPeople'");
    target.mPeople = (EditText) view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookBtn, "field 'mButtonBook' and method 'onBookClicked'");
    target.mButtonBook = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onBookClicked();
      }
    });
  }

  public static void reset(BookTableFragment target) {
    // Only the fields are nulled; after this the fragment must not touch them until the next
    // inject.
    BaseFragment$$ViewInjector.reset(target);
    target.mRestaurantView = null;
    target.mTextDateTime = null;
    target.mPeople = null;
    target.mNotes = null;
    target.mButtonBook = null;
  }
}

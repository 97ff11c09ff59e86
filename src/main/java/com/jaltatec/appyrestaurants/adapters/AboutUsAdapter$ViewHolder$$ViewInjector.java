/*
 * Binds the title TextView of an AboutUsAdapter row holder by id from the given source, and reset
 * clears it again; findRequiredView fails, naming the field, if the layout lacks that id.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class AboutUsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jaltatec.appyrestaurants.adapters.AboutUsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textAboutUs, "field 'mTextAboutUsTitle'");
    target.mTextAboutUsTitle = (TextView) view;
  }

  public static void reset(com.jaltatec.appyrestaurants.adapters.AboutUsAdapter.ViewHolder target) {
    target.mTextAboutUsTitle = null;
  }
}

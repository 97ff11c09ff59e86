/*
 * Copies a menu category row's name text and icon image into a MenuViewHolder by resource id, and
 * reset nulls both fields again. A missing id makes findRequiredView fail with the quoted field
 * name.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;

public class MenuAdapter$MenuViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuAdapter.MenuViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) view;
  }

  public static void reset(MenuAdapter.MenuViewHolder target) {
    target.mName = null;
    target.mIcon = null;
  }
}

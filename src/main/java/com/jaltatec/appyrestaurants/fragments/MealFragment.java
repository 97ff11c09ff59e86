/*
 * Shows the meals of one menu category as a list and acts on a tapped meal. The category comes
 * from the fragment arguments under MENU_ARG in onCreateView, and onActivityCreated then uses it
 * for the title and the meal query, so the argument must be set before the fragment is shown. A
 * tapped takeaway meal opens the order screen or a web page, depending on stored preferences.
 * Other meals open a dialog that leads to calling a restaurant: directly when one is stored, or
 * through a picker when there are several. Meals and restaurants both come from mDBAdapter, which
 * the base fragment holds.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainHandler;
import com.jaltatec.appyrestaurants.adapters.MealAdapter;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.DialogUtils;
import com.jaltatec.appyrestaurants.utils.EmailUtils;
import com.jaltatec.appyrestaurants.utils.PhoneUtils;
import com.jaltatec.appyrestaurants.utils.TelephonyHelper;
import com.jaltatec.appyrestaurants.utils.WebUtils;

import java.util.ArrayList;

public class MealFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  public static final String MENU_ARG = "menuArg";
  @InjectView(android.R.id.list) ListView mList;
  @InjectView(android.R.id.empty) TextView mEmptyView;
  private PojoMenuCategory mMenu;
  private MealAdapter mAdapter;
  /**
   * Kept as a field so the anonymous button listeners can dismiss it; each call to
   * showTakeConfirmationDialog replaces it with a new dialog.
   */
  Dialog dialog=null;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The cast expects a PojoMenuCategory under MENU_ARG; onActivityCreated dereferences mMenu
    // without a null check.
    mMenu = (PojoMenuCategory) getArguments().get(MENU_ARG);
    View rootView = inflater.inflate(R.layout.fragment_list, container, false);
    // Must run before onActivityCreated, which uses mList and mEmptyView without checking them.
    ButterKnife.inject(this, rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // set screen title and logo
    setScreenTitle(mMenu.getName());
    setScreenLogo();

    // create meal list adapter
    int fakeItemColor = getResources().getColor(android.R.color.white);
    // The category id is a string and is parsed here, so a non-numeric id throws
    // NumberFormatException. White is passed as the adapter's color argument.
    mAdapter = new MealAdapter(mDBAdapter.getMeal(Integer.parseInt(mMenu.getId())), fakeItemColor,getActivity());

    // setup list view area
    mList.setAdapter(mAdapter);
    mList.setOnItemClickListener(this);
    mList.setEmptyView(mEmptyView);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound views, so they are not held once the view hierarchy is gone.
    ButterKnife.reset(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps at position 0 are ignored; only later rows are read as PojoMenuItem.
    if (position != 0) {
      PojoMenuItem meal = (PojoMenuItem) mList.getAdapter().getItem(position);

      if (meal.isTakeaway()) {

        String book= Preferences.getBookTable(getActivity());
        String url= Preferences.getUrlWebsite(getActivity());
        Log.v("New", "" + url);
        // This is a substring test, so stored values such as "1" and "10" both count as enabled.
        if (book.contains("1")){
          // An empty URL, or one containing the text "null", is treated as having no website, so
          // the in-app order screen is used instead.
          if (url.isEmpty() || url.contains("null")) {
            ((MainHandler) getActivity()).loadOrderFragment(meal);
          }
          else{
            WebUtils.load(getActivity(), url);
          }
        }else{
          // When booking is not enabled, a takeaway meal falls back to the same call dialog as any
          // other meal.
          showTakeConfirmationDialog();
        }

      } else {

        showTakeConfirmationDialog();
      }
    }
  }
  /**
   * Builds a custom dialog from a layout. OK dismisses it and then: with no telephony, shows a
   * toast; with exactly one stored restaurant, dials it; with several, opens a CALL picker whose
   * handler dials the chosen one. A null or empty restaurant list does nothing.
   */
  private void showTakeConfirmationDialog() {
    dialog = new Dialog(getActivity());
    dialog.setContentView(R.layout.tackcustomdialogbox);
    dialog.setTitle(getString(R.string.dialog_take_title));

    TextView textDescription = (TextView) dialog.findViewById(R.id.txt_dec);
    textDescription.setText(getString(R.string.dialog_take_desc));
    Button buttonCancel = (Button) dialog.findViewById(R.id.txt_cancel);
    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
    dialogButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (!TelephonyHelper.isTelephonySupported(getActivity())) {
          showToast(R.string.message_no_telephony);
        }
        else {
          ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
          if (restaurants != null && restaurants.size() > 0) {
            if (restaurants.size() == 1) {
              PhoneUtils.call(getActivity(), restaurants.get(0).getPhone());
            }
            else {
              String dialogTitle = getString(R.string.dialogTitleSelectARestaurant);
              RestaurantsDialogFragment dlg =
                      RestaurantsDialogFragment.create(RestaurantsDialogFragment.DialogType.CALL, dialogTitle, mRestaurantPickerHandler);
              dlg.show(getChildFragmentManager(), RestaurantsDialogFragment.class.getSimpleName());
            }
          }
        }
      }
    });
    dialog.show();
    buttonCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void showLoginConfirmationDialog() {
    DialogUtils.showConfirmYesNoDialog(getActivity(), getString(R.string.dialog_login_title),
        getString(R.string.dialog_login_desc), getString(R.string.dialog_login_yes),
        getString(R.string.dialog_login_no), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ((MainHandler) getActivity()).loadLoginFragment();
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
  }

  /**
   * Receives the picker's choice. onRestaurantSelected starts an email with an empty subject and
   * body, and onCallRestaurantSelected dials the restaurant's phone.
   */
  private RestaurantsDialogFragment.RestaurantPickerHandler mRestaurantPickerHandler =
          new RestaurantsDialogFragment.RestaurantPickerHandler() {

            @Override
            public void onRestaurantSelected(Restaurant restaurant) {
              EmailUtils.send(getActivity(), restaurant.getEmail(), "", "");
            }

            @Override
            public void onCallRestaurantSelected(Restaurant restaurant) {
              PhoneUtils.call(getActivity(), restaurant.getPhone());
            }
          };
}

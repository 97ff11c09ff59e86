/*
 * Lists the menu categories, fetched from the backend when the fragment is first created and
 * online, and otherwise read from the local database. Two flags set in onCreate and onCreateView,
 * and cleared in onDestroyView, let onActivityCreated tell a new fragment from a view rebuilt for
 * a retained fragment. A rebuilt view shows the stored menu without a request. A successful fetch
 * in MenuCallback replaces the stored menu and meals and then shows them from the database; a
 * failed or unsuccessful one falls back to the stored data with an error toast. A tapped category
 * is passed to the activity to open its meals.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.MainHandler;
import com.jaltatec.appyrestaurants.adapters.MenuAdapter;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.model.PojoMenuResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  @InjectView(android.R.id.list) ListView mList;
  @InjectView(android.R.id.empty) TextView mEmptyView;
  private MenuAdapter mListAdapter;
  /**
   * True only between onCreate and the next onDestroyView, so only the first view after creation
   * triggers a fetch.
   */
  private boolean isCreated = false;
  private boolean isViewCreated = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isCreated = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    isViewCreated = true;
    View rootView = inflater.inflate(R.layout.fragment_list, container, false);
    ButterKnife.inject(this, rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // set screen title and logo
    setScreenTitle(R.string.menu_screen_title);
    setScreenLogo();

    // setup list view
    mList.setOnItemClickListener(this);
    mList.setEmptyView(mEmptyView);

    // view re-created without the fragment being re-created: show the menu stored in DB
    if (!isCreated && isViewCreated) {
      displayMenu(mDBAdapter.getMenu());
    } else {
      if (isOnline()) {
        showProgress(getString(R.string.progressMenu));
        // The request is asynchronous; the progress shown here is hidden by MenuCallback on both
        // success and failure.
        getAPI().getMenuItems(getString(R.string.backend_app_name), new MenuCallback(getMainActivity()));
      } else {
        displayMenu(mDBAdapter.getMenu());
        showToast(R.string.dbMenu);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.reset(this);
    // Clearing both flags here is what makes the next onActivityCreated, without a new onCreate,
    // take the DB path.
    isViewCreated = false;
    isCreated = false;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is ignored; other rows are cast to PojoMenuCategory and handed to the activity.
    if (position != 0) {
      ((MainHandler) getActivity()).loadMealsFragment((PojoMenuCategory) mList.getAdapter().getItem(position));
    }
  }

  /**
   * Always builds a new adapter while the list is bound. A response can arrive after
   * onDestroyView has nulled mList, even after the fragment left its activity; then it is skipped.
   */
  private void displayMenu(ArrayList<PojoMenuCategory> menu) {
    if (mList == null) {
      return;
    }
    int fakeItemColor = getResources().getColor(android.R.color.white);
    mListAdapter = new MenuAdapter(fakeItemColor);
    mListAdapter.setMenu(menu);
    mList.setAdapter(mListAdapter);
    mListAdapter.notifyDataSetChanged();
  }

  /**
   * Holds the activity weakly, so a pending request does not keep it alive; if the activity is
   * gone when the response arrives, both callbacks return without touching the DB or the UI.
   */
  private class MenuCallback implements Callback<PojoMenuResponse> {
    private WeakReference<MainActivity> activityReference;

    public MenuCallback(MainActivity activity) {
      activityReference = new WeakReference<>(activity);
    }

    @Override
    public void success(PojoMenuResponse menuRes, Response response) {
      MainActivity activity = activityReference.get();
      if (activity != null) {
        // hide progress bar
        hideProgress(activity);

        // open DB
        DBAdapter dbAdapter = new DBAdapter(activity);
        // Opens its own DBAdapter on the activity instead of the fragment's, and closes it at the
        // end of the callback.
        dbAdapter.openDB();

        // populate menu fragment
        if (menuRes.isSuccess()) {
          // clear DB
          dbAdapter.clearMenu();

          // get menu
          List<PojoMenuCategory> menu = menuRes.getData();

          // save menu to DB
          dbAdapter.saveMenu(menu);

          // populate DB with meals
          for (int i = 0; i < menu.size(); i++) {
            // Saves each category's items as meals; the meal screen later reads them by category
            // id.
            dbAdapter.saveMeal(menu.get(i).getItems());
          }

          // Shows the menu as read back from the DB, not the response list itself.
          displayMenu(dbAdapter.getMenu());
        } else {
          // An unsuccessful response leaves the stored menu untouched and shows it, together with
          // an error toast.
          displayMenu(dbAdapter.getMenu());
          showToast(activity, R.string.errorMenu);
        }

        // close DB
        dbAdapter.closeDB();
      }
    }

    @Override
    public void failure(RetrofitError error) {
      MainActivity activity = activityReference.get();
      if (activity == null) {
        return;
      }
      // hide progress bar
      hideProgress(activity);

      // open DB
      DBAdapter dbAdapter = new DBAdapter(activity);
      dbAdapter.openDB();

      // populate menu fragment
      displayMenu(dbAdapter.getMenu());

      // close DB
      dbAdapter.closeDB();

      // show error message
      showToast(activity, R.string.errorMenu);
    }
  }
}

/*
 * Lets the user pick a restaurant from the local database in a list dialog and hands the choice to
 * a RestaurantPickerHandler. create packs the dialog type and title into the arguments and
 * attaches the handler. onCreateDialog rebuilds the type, loads the restaurants, injects the views
 * and picks the plain or call adapter by type. onItemClick then uses the same type to choose which
 * handler method gets the picked restaurant, and onDestroyView drops the injected views.
 */
package com.jaltatec.appyrestaurants.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.adapters.CallRestaurantsAdapter;
import com.jaltatec.appyrestaurants.adapters.RestaurantsAdapter;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.model.Restaurant;

import java.util.ArrayList;

public class RestaurantsDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    public static final String ARG_TYPE = "typeArg";
    public static final String ARG_TITLE = "title";

    private RestaurantsAdapter mListAdapter;
    private RestaurantPickerHandler mRestaurantPickerHandler;

    @InjectView(android.R.id.list) ListView mList;
    @InjectView(android.R.id.empty) TextView mEmptyView;

    /**
     * Set in onCreateDialog from the arguments and read in onItemClick, so item clicks rely on the
     * dialog having been created first.
     */
    private DialogType mType;

    /**
     * The type is stored by ordinal, so reordering DialogType changes what stored arguments mean.
     * The handler is kept only in a field, not in the arguments; onCreate closes a picker without
     * one.
     */
    public static RestaurantsDialogFragment create(DialogType type, String title, RestaurantPickerHandler restaurantPickerHandler) {
        Bundle params = new Bundle();
        params.putInt(ARG_TYPE, type.ordinal());
        params.putString(ARG_TITLE, title);
        RestaurantsDialogFragment dlg = new RestaurantsDialogFragment();
        dlg.setArguments(params);
        dlg.setRestaurantPickerHandler(restaurantPickerHandler);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker the system recreates has no handler to report a pick to, so it closes and the
        // user opens it again.
        if (mRestaurantPickerHandler == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The stored ordinal indexes back into values(): 1 gives CALL, and a missing key falls
        // back to 0, which is ORDINARY.
        mType =  DialogType.values()[args.getInt(ARG_TYPE,0)];
        String dialogTitle = args.getString(ARG_TITLE);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_restaurants, null);
        // Injection must come before the list is configured below, since mList and mEmptyView stay
        // null until then.
        ButterKnife.inject(this,view);

        DBAdapter dbAdapter = new DBAdapter(getActivity());
        dbAdapter.openDB();
        ArrayList<Restaurant> restaurants = dbAdapter.getRestaurants();

        // Only CALL gets the call adapter; ORDINARY and any type added later fall to the default
        // branch with the plain adapter.
        switch (mType)
        {
            case CALL:
                mListAdapter = new CallRestaurantsAdapter(restaurants);
                break;
            default:
                mListAdapter = new RestaurantsAdapter(restaurants);
                break;
        }

        mList.setAdapter(mListAdapter);
        mList.setOnItemClickListener(this);
        // With the empty view attached, the list shows the empty text instead when the database
        // returns no restaurants.
        mList.setEmptyView(mEmptyView);

        // The database is closed only after getRestaurants has returned the list the adapter now
        // holds.
        dbAdapter.closeDB();


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dialogTitle);
        builder.setView(view);
        builder.setNeutralButton(android.R.string.cancel, null);
        return  builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getDialog().dismiss();
        // The position indexes the adapter built in onCreateDialog, so the item is the restaurant
        // shown in that row.
        Restaurant restaurant = (Restaurant)mListAdapter.getItem(position);
        switch (mType)
        {
            case CALL:
                mRestaurantPickerHandler.onCallRestaurantSelected(restaurant);
                break;
            default:
                mRestaurantPickerHandler.onRestaurantSelected(restaurant);
                break;
        }
    }


    public enum DialogType { ORDINARY, CALL }

    public interface RestaurantPickerHandler {
        void onRestaurantSelected(Restaurant restaurant);

        void onCallRestaurantSelected(Restaurant restaurant);
    }

    public void setRestaurantPickerHandler(RestaurantPickerHandler restaurantPickerHandler) {
        this.mRestaurantPickerHandler = restaurantPickerHandler;
    }
}

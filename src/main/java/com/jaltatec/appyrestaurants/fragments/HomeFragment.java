/*
 * Drives the home screen, a template-chosen layout with contact, booking, take-away and social
 * buttons over an auto-advancing background gallery. On first creation onActivityCreated downloads
 * the business info, and RestaurantsCallback writes it into Preferences and the restaurant table.
 * enableOptions then styles and enables the buttons from those same stores. Each click handler
 * reads Preferences or the DBAdapter at click time. It then opens a URL, calls or mails one
 * restaurant directly, shows a RestaurantsDialogFragment picker when there are several, or asks
 * MainHandler to switch screens. startSlideShow runs a Timer whose ticks are posted to the main
 * thread to step the gallery; onDestroyView cancels it and clears the creation flags.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.MainActivity;
import com.jaltatec.appyrestaurants.MainHandler;
import com.jaltatec.appyrestaurants.db.DBAdapter;
import com.jaltatec.appyrestaurants.dialogs.RestaurantsDialogFragment;
import com.jaltatec.appyrestaurants.model.PojoInfoData;
import com.jaltatec.appyrestaurants.model.PojoInfoResponse;
import com.jaltatec.appyrestaurants.model.PojoInfoTakeAwayOptions;
import com.jaltatec.appyrestaurants.model.Restaurant;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.jaltatec.appyrestaurants.utils.DialogUtils;
import com.jaltatec.appyrestaurants.utils.EmailUtils;
import com.jaltatec.appyrestaurants.utils.PhoneUtils;
import com.jaltatec.appyrestaurants.utils.TelephonyHelper;
import com.jaltatec.appyrestaurants.utils.TemplateHelper;
import com.jaltatec.appyrestaurants.utils.WebUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is itself the gallery's touch listener and the Instagram button's click listener;
 * the other buttons get their clicks through the generated injector.
 */
@SuppressLint({"Recycle", "NewApi"})
public class HomeFragment extends BaseFragment implements View.OnTouchListener,
        View.OnClickListener {
    // Fields
    // ------------------------------------------------------------------------------------------------
    Dialog dialog = null;
    // Created on the main thread in startSlideShow; the Timer thread posts mUpdateResults to it so
    // gallery changes run on the UI thread.
    Handler mHandler = null;
    Runnable mUpdateResults = null;
    // Replaced on each startSlideShow call and cancelled in onDestroyView; a cancelled Timer
    // cannot be rescheduled, so each new view gets a new one.
    Timer timer = null;
    // Holds the last computed next position; only showNextSlide reads it.
    int mPicPosition = 0;
    // Fields: Views
    // ---------------------------------------------------------------------------
    @InjectView(R.id.buttonMap)
    View mButtonMap;
    @InjectView(R.id.buttonEmail)
    View mButtonEmail;
    @InjectView(R.id.buttonTakeAway)
    View mButtonTakeAway;
    @InjectView(R.id.buttonTwitter)
    View mButtonTwitter;
    @InjectView(R.id.status)
    View mStatus;
    @InjectView(R.id.buttonBookTable)
    View mButtonBookView;
    @InjectView(R.id.buttonFacebook)
    View mButtonFacebook;
    @InjectView(R.id.buttonCall)
    View mButtonCall;
    // Not injected: it is looked up by hand in onCreateView and routed to onClick(View).
    ImageButton mButtonInstagram;
    // Img
    private String[] navLogoTitles;
    // Only its length is used, as the point where the slideshow wraps.
    private TypedArray navLogos;
    Gallery gallery;
    // Screen size captured in onCreateView; ImageAdapter uses it to make each slide fill the
    // display.
    int screen_width, screen_height;
    // isCreated is set only in onCreate and isViewCreated only in onCreateView. Both are cleared
    // in onDestroyView, and onActivityCreated combines them to decide whether to download.
    private boolean isCreated = false;
    private boolean isViewCreated = false;
    // Shared by the email and call pickers. onRestaurantSelected opens a mail to the chosen
    // restaurant with empty subject and body; onCallRestaurantSelected dials its phone.
    private RestaurantsDialogFragment.RestaurantPickerHandler mRestaurantPickerHandler = new RestaurantsDialogFragment.RestaurantPickerHandler() {
        @Override
        public void onRestaurantSelected(Restaurant restaurant) {
            EmailUtils.send(getActivity(), restaurant.getEmail(), "", "");
        }

        @Override
        public void onCallRestaurantSelected(Restaurant restaurant) {
            PhoneUtils.call(getActivity(), restaurant.getPhone());
        }
    };

    // Overrides
    // ---------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks a fresh instance. A view rebuilt from the back stack does not pass through
        // onCreate again, so the flag stays false then.
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The template code and logo strings choose which layout is inflated, so each such layout
        // must hold the injected ids as well as buttonInstagram and img_Logos.
        String templateCode = this.getString(R.string.template_code);
        String templateLogo = this.getString(R.string.template_logo);
        int templateLayoutResource = TemplateHelper.getLayout(templateCode, templateLogo, getActivity());
        isViewCreated = true;
        final View rootView = inflater.inflate(templateLayoutResource, container, false);
        // Must follow inflation: it binds the @InjectView fields and @OnClick methods against
        // rootView.
        ButterKnife.inject(this, rootView);
        mButtonInstagram = (ImageButton) rootView.findViewById(R.id.buttonInstagram);

        // Images
        navLogos = getResources().obtainTypedArray(R.array.nav_logos);
        gallery = (Gallery) rootView.findViewById(R.id.img_Logos);
        // The adapter reads screen_width and screen_height only when the gallery lays out its
        // items, which happens after they are filled in below.
        gallery.setAdapter(new ImageAdapter(getActivity()));
        // Get screen size
        final Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        screen_height = size.y;
        // Disable drag gallery
        gallery.setOnTouchListener(this);
        mButtonInstagram.setOnClickListener(this);
        // Starts a fresh Timer for this view; onDestroyView cancels it.
        startSlideShow();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every view creation, so the buttons reflect already stored data before any
        // download finishes.
        enableOptions();
        // On first creation, onCreate set isCreated and onCreateView set isViewCreated, so true ||
        // false triggers the download. On return from the back stack, onDestroyView cleared both
        // and onCreate is not called. onCreateView then sets isViewCreated, so false || false
        // skips the download and the stored data is used.
        if (isCreated || !isViewCreated) {
            // Download initial restaurants info
            if (isOnline()) {
                // The progress indicator is hidden again in either branch of RestaurantsCallback.
                showProgress(getString(R.string.progressInfo));
                // On success the callback replaces the stored data and calls enableOptions again.
                getAPI().getRestaurantInfo(
                        getString(R.string.backend_app_name),
                        new RestaurantsCallback(getMainActivity()));
            } else {
                // When offline, the buttons keep the state enableOptions gave them from earlier
                // stored data.
                showToast(R.string.dbInfo);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // The slideshow stops with its view; onCreateView starts a new timer.
        timer.cancel();
        isViewCreated = false;
        isCreated = false;
    }

    // Enables and styles buttons from stored preferences and database counts. The callback may
    // call it after the fragment has lost its activity or its view (a screen on the back stack
    // replaced it), hence the guard; a recreated view runs it again from onActivityCreated.
    private void enableOptions() {
        if (getActivity() != null && getView() != null) {
            // Status
            if (!TextUtils.isEmpty(Preferences.getUserEmail(getActivity()))) {
                // Button extends TextView, so the second test limits underlining to plain text
                // labels. OR-ing in the flag keeps repeated calls idempotent.
                if (mStatus instanceof TextView && !(mStatus instanceof Button)) {
                    int flags = ((TextView) mStatus).getPaintFlags();
                    flags = flags | Paint.UNDERLINE_TEXT_FLAG;
                    ((TextView) mStatus).setPaintFlags(flags);
                }
                mStatus.setVisibility(View.VISIBLE);
            } else {
                mStatus.setVisibility(View.INVISIBLE);
            }

            // Call
            mButtonCall.setEnabled(mDBAdapter.getRestaurantsPhonesCnt() > 0);
            // Map
            mButtonMap.setEnabled(mDBAdapter.getRestaurantsAddressesCnt() > 0);
            // Email
            mButtonEmail.setEnabled(mDBAdapter.getRestaurantsEmailsCnt() > 0);
            // Book table view
            if (Preferences.getBookTable(getActivity()).contains("1")) {
                mButtonTakeAway.setBackgroundResource(R.drawable.o_ic_book_table_active);
                mButtonTakeAway.setPressed(true);
            } else {
                mButtonTakeAway.setBackgroundResource(R.drawable.o_ic_book_table_disable);
                mButtonTakeAway.setPressed(false);
            }
            // Any string contains "", so the disabled artwork is chosen exactly when the stored
            // URL is empty. The same holds for the Facebook and Instagram tests below.
            if (Preferences.getUrlTwitter(getActivity()).isEmpty() && Preferences.getUrlTwitter(getActivity()).contains("")) {
                mButtonTwitter.setBackgroundResource(R.drawable.o_btn_rectangle_twitter_disable);
            } else {
                mButtonTwitter.setBackgroundResource(R.drawable.o_btn_rectangle_twitter_active);
            }
            if (Preferences.getUrlFacebook(getActivity()).isEmpty() && Preferences.getUrlFacebook(getActivity()).contains("")) {
                mButtonFacebook.setBackgroundResource(R.drawable.o_btn_rectangle_like_disable);
            } else {
                mButtonFacebook.setBackgroundResource(R.drawable.o_btn_rectangle_like_active);
            }
            if (Preferences.getUrlInstagram(getActivity()).isEmpty() && Preferences.getUrlInstagram(getActivity()).contains("")) {
                mButtonInstagram.setBackgroundResource(R.drawable.o_btn_rectangle_instagram_disable);
            } else {
                mButtonInstagram.setBackgroundResource(R.drawable.o_btn_rectangle_instagram_active);
            }
        }
    }

    // Events: Log in/out
    // ---------------------------------------------------------------------------
    @OnClick(R.id.status)
    void onLogout() {
        // Reachable only while a user email is stored, because enableOptions otherwise hides this
        // control.
        showLogoutConfirmationDialog();
    }

    /* Events: Book Table */
    @OnClick(R.id.buttonBookTable)
    void onBooktable() {
        // The decision runs in this order. If booking is off, a dialog offers a phone call. If
        // booking is on but no email is stored, the user gets a login prompt. If the user is
        // logged in, the external website opens when one is set, otherwise the in-app booking
        // screen.
        String book = Preferences.getBookTable(getActivity());
        String url = Preferences.getUrlWebsite(getActivity());
        if (book.contains("1")) {
            if (!TextUtils.isEmpty(Preferences.getUserEmail(getActivity()))) {
                // An empty URL, or one containing the text "null", counts as no website.
                if (!url.isEmpty() && !url.contains("null")) {
                    WebUtils.load(getActivity(), url);
                } else {
                    // get to book table fragment
                    ((MainHandler) getActivity()).loadBookTableFragment();
                }
            } else {
                // Dialog click event to register fragment
                showLoginConfirmationDialog();
            }
        } else {
            showBookConfirmationDialog();
        }
    }

    // Events
    // ----------------------------------------------------------------------------------------------------------
    // Take-Away open menu fragment
    @OnClick(R.id.buttonTakeAway)
    void onTakeAway() {
        // Uses the same flag and website test as onBooktable, but without the login check; when
        // there is no website, the in-app menu is restored.
        String book = Preferences.getBookTable(getActivity());
        String url = Preferences.getUrlWebsite(getActivity());
        Log.v("New", "" + url);
        if (book.contains("1")) {

            if (!url.isEmpty() && !url.contains("null")) {
                WebUtils.load(getActivity(), url);
            } else {
                ((MainHandler) getActivity()).restoreMenuFragment();
            }

        } else {
            showTakeConfirmationDialog();

        }
    }

    // Call Restaurant
    @OnClick(R.id.buttonCall)
    void onCall() {
        // Without telephony only a toast is shown. With one stored restaurant it dials directly,
        // and with several it opens a CALL picker whose choice reaches mRestaurantPickerHandler.
        // With a null or empty list nothing happens.
        if (!TelephonyHelper.isTelephonySupported(getActivity())) {
            showToast(R.string.message_no_telephony);
        } else {
            ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
            if (restaurants != null && restaurants.size() > 0) {
                Log.v("PhoneNumber-------------", "" + restaurants.get(0).getPhone());
                if (restaurants.size() == 1) {
                    PhoneUtils.call(getActivity(), restaurants.get(0).getPhone());
                } else {
                    String dialogTitle = getString(R.string.dialogTitleSelectARestaurant);
                    RestaurantsDialogFragment dlg = RestaurantsDialogFragment.create(
                            RestaurantsDialogFragment.DialogType.CALL,
                            dialogTitle, mRestaurantPickerHandler);
                    dlg.show(
                            getChildFragmentManager(),
                            RestaurantsDialogFragment.class.getSimpleName());

                }
            }
        }
    }

    @OnClick(R.id.buttonMap)
    void openMap() {
        // open map screen
        if (isGoogleServicesAvailable()) {
            ((MainHandler) getActivity()).loadMapFragment();
        }
    }

    // Send mail
    @OnClick(R.id.buttonEmail)
    void onEmail() {
        // Follows the same one-or-many split as onCall. The direct path fills the subject from
        // email_subject, while the picker path sends none.
        ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
        if (restaurants != null && restaurants.size() > 0) {
            if (restaurants.size() == 1) {
                EmailUtils.send(getActivity(), restaurants.get(0).getEmail(), getString(R.string.email_subject), "");

            } else {
                String dialogTitle = getString(R.string.dialogTitleSelectARestaurant);
                RestaurantsDialogFragment dlg = RestaurantsDialogFragment.create(
                        RestaurantsDialogFragment.DialogType.ORDINARY,
                        dialogTitle, mRestaurantPickerHandler);
                dlg.show(getChildFragmentManager(),
                        RestaurantsDialogFragment.class.getSimpleName());
            }

        }
    }

    @OnClick(R.id.buttonTwitter)
    void onFollowOnTwitter() {
        String url = Preferences.getUrlTwitter(getActivity());
        // A null or empty Twitter URL shows an info dialog instead of opening a page.
        if (TextUtils.isEmpty(url)) {
            DialogUtils.showInfoDialog(getActivity(), getString(R.string.dialog_twitter_title), getString(R.string.dialog_twitter_desc), getString(R.string.dialog_social_close), null);
        } else {
            WebUtils.load(getActivity(), url);
        }
    }

    /* Open Social Links */

    @OnClick(R.id.buttonFacebook)
    void onLikeOnFacebook() {
        String url = Preferences.getUrlFacebook(getActivity());
        String pageId = null;
        Log.v("buttonFacebook", "" + url);
        if (url != null && url.length() > 0) {
            // The page id follows the last '-' of the page url
            int endIndex = url.lastIndexOf("-");
            if (endIndex != -1) {
                String pageName = url.substring(0, endIndex);
                Log.v("pageName", "" + pageName);
                // For a URL ending in Some-Place-123456/, the last '-' precedes 123456/, and
                // removing '/' leaves 123456; pageName is only logged.
                pageId = url.substring(endIndex + 1).replace("/", "");
                Log.v("pageId", "" + pageId);

            }

        }

        // This is the same empty-URL test as in enableOptions: only an empty URL shows the info
        // dialog.
        if (url.isEmpty() && url.contains("")) {

            DialogUtils.showInfoDialog(
                    getActivity(),
                    getString(R.string.dialog_facebook_title),
                    getString(R.string.dialog_facebook_desc),
                    getString(R.string.dialog_social_close), null);
        } else {
            try {

                String uri = "fb://page/" + pageId;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);

            } catch (ActivityNotFoundException ex) {
                WebUtils.load(getActivity(), url);
                Log.v("web", "" + pageId);

            }
        }
    }

    // Shown when booking is off. The custom dialog explains this, and its OK button runs the same
    // call flow as onCall.
    private void showBookConfirmationDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.tackcustomdialogbox);
        dialog.setTitle(getString(R.string.dialog_book_title));
        // set the custom dialog components - text and buttons
        TextView textDescription = (TextView) dialog.findViewById(R.id.txt_dec);
        textDescription.setText(getString(R.string.dialog_book_desc));
        Button buttonCancel = (Button) dialog.findViewById(R.id.txt_cancel);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog and call the restaurant
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Mirrors onCall: it checks for telephony, then calls directly for one restaurant
                // or opens the CALL picker for several.
                if (!TelephonyHelper.isTelephonySupported(getActivity())) {
                    showToast(R.string.message_no_telephony);
                } else {
                    ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
                    if (restaurants != null && restaurants.size() > 0) {
                        if (restaurants.size() == 1) {
                            PhoneUtils.call(getActivity(), restaurants.get(0).getPhone());
                        } else {
                            String dialogTitle = getString(R.string.dialogTitleSelectARestaurant);
                            RestaurantsDialogFragment dlg = RestaurantsDialogFragment.create(
                                    RestaurantsDialogFragment.DialogType.CALL,
                                    dialogTitle, mRestaurantPickerHandler);
                            dlg.show(
                                    getChildFragmentManager(),
                                    RestaurantsDialogFragment.class.getSimpleName());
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

    // Take-away counterpart of showBookConfirmationDialog, with the same layout and call flow;
    // only the title and text strings differ.
    private void showTakeConfirmationDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.tackcustomdialogbox);
        dialog.setTitle(getString(R.string.dialog_take_title));
        // set the custom dialog components - text and buttons
        TextView textDescription = (TextView) dialog.findViewById(R.id.txt_dec);
        textDescription.setText(getString(R.string.dialog_take_desc));
        Button buttonCancel = (Button) dialog.findViewById(R.id.txt_cancel);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog and call the restaurant
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (!TelephonyHelper.isTelephonySupported(getActivity())) {
                    showToast(R.string.message_no_telephony);
                } else {
                    ArrayList<Restaurant> restaurants = mDBAdapter.getRestaurants();
                    if (restaurants != null && restaurants.size() > 0) {
                        if (restaurants.size() == 1) {
                            PhoneUtils.call(getActivity(), restaurants.get(0).getPhone());
                        } else {
                            String dialogTitle = getString(R.string.dialogTitleSelectARestaurant);
                            RestaurantsDialogFragment dlg = RestaurantsDialogFragment.create(
                                    RestaurantsDialogFragment.DialogType.CALL,
                                    dialogTitle, mRestaurantPickerHandler);
                            dlg.show(
                                    getChildFragmentManager(),
                                    RestaurantsDialogFragment.class.getSimpleName());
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

    // Yes dismisses the dialog and asks MainHandler for the login screen; No only dismisses. The
    // cast requires the hosting activity to implement MainHandler.
    private void showLoginConfirmationDialog() {
        DialogUtils.showConfirmYesNoDialog(
                getActivity(),
                getString(R.string.dialog_register_title),
                getString(R.string.dialog_register_desc),
                getString(R.string.dialog_register_yes),
                getString(R.string.dialog_register_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // get to login fragment
                        ((MainHandler) getActivity())
                                .loadLoginFragment();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void showLogoutConfirmationDialog() {
        DialogUtils
                .showConfirmYesNoDialog(
                        getActivity(),
                        getString(R.string.dialog_logout_title),
                        getString(R.string.dialog_logout_desc),
                        getString(R.string.dialog_logout_yes),
                        getString(R.string.dialog_logout_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Stored user data and the user's database records are cleared
                                // before the screen switches, so the login screen starts logged
                                // out. Hiding mStatus and clearing the coupon badge update this
                                // screen in case it is shown again.
                                Preferences.clearUserData(getActivity());
                                mDBAdapter.clearOnLogout();
                                mStatus.setVisibility(View.GONE);
                                clearCouponBadge();
                                // Return to: Login/Register screen
                                ((MainHandler) getActivity())
                                        .loadLoginFragment();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
    }

    // Animation
    public void startSlideShow() {
        // Called on the main thread from onCreateView, so this Handler posts back to the UI
        // thread.
        mHandler = new Handler();
        mUpdateResults = new Runnable() {
            @Override
            public void run() {
                showNextSlide();
            }
        };
        // The first slide change comes after 8 seconds, and then one every 8 seconds.
        int delay = 8000; // delay for 8 sec.

        int period = 8000; // repeat every 8 sec.
        timer = new Timer();
        // TimerTask.run executes on the Timer's background thread, which must not touch views, so
        // it only posts mUpdateResults.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.post(mUpdateResults);

            }
        }, delay, period);
    }

    // Image Change
    private void showNextSlide() {
        Log.v("PicPosition ", "pos " + gallery.getSelectedItemPosition());
        // Example with three logos: selected position 2 gives 3, which is not below
        // navLogos.length() of 3, so the gallery jumps back to 0. Otherwise a simulated D-pad
        // right key moves one slide forward using the gallery's own animation.
        mPicPosition = gallery.getSelectedItemPosition() + 1;
        if (mPicPosition >= navLogos.length())
            gallery.setSelection(0);
        else
            gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Consuming every touch stops the user from dragging the gallery; only the timer moves it.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the Instagram button is registered with this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.buttonInstagram:
                String url = Preferences.getUrlInstagram(getActivity());
                Log.v("", "" + url);
                // A null or empty Instagram URL shows an info dialog instead of loading a page.
                if (url != null && url.length() > 0) {
                    WebUtils.load(getActivity(), url);
                } else {
                    DialogUtils.showInfoDialog(getActivity(), getString(R.string.dialog_inst_title), getString(R.string.dialog_inst_desc), getString(R.string.dialog_social_close), null);
                }
                break;
        }
    }

    /* Gallery Adaptor */
    public class ImageAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater = null;
        // Menu images
        private int[] data = {R.drawable.main_bk_1,
                R.drawable.main_bk_2, R.drawable.main_bk_3};

        public ImageAdapter(Activity a) {
            activity = a;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.length;
        }

        public Object getItem(int position) {
            // Items are identified by position alone; no data object is returned.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // A null convertView means no recycled row, so one is inflated and its ImageView is
            // cached in a ViewHolder tag. A recycled row reuses the tag and skips findViewById.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.bar, null);
                holder = new ViewHolder();

                holder.image = (ImageView) vi.findViewById(R.id.viewImg);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            int logo = data[position];
            holder.image.setImageResource(logo);

            // Set image style
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each slide is sized to the full screen captured in onCreateView, and FIT_XY
            // stretches the image to it, scaling width and height independently.
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(screen_width,
                    screen_height));
            return vi;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Handles download business name info
     */
    private class RestaurantsCallback implements
            Callback<PojoInfoResponse> {
        // Fields: Private
        // ---------------------------------------------------------------------------
        private WeakReference<MainActivity> activityReference;

        // Constructor
        // ----------------------------------------------------------------------------
        public RestaurantsCallback(MainActivity activity) {
            // A weak reference, so a pending request does not keep MainActivity reachable; once
            // the reference is cleared, success does nothing.
            activityReference = new WeakReference<MainActivity>(activity);
        }

        // Overrides
        // ---------------------------------------------------------------------------------------
        @Override
        public void success(PojoInfoResponse response, Response httpResponse) {
            MainActivity activity = activityReference.get();
            if (activity != null) {
                hideProgress(activity);

                if (response.isSuccess()) {
                    PojoInfoData info = response.getData();
                    Log.v("INFO", "" + info.getBook_table());
                    // The business flags and social URLs stored here are what enableOptions and
                    // the click handlers read later.
                    Preferences.saveBusinessInfo(activity,
                            info.getBusiness_name(), info.getBook_table(),
                            info.getTake_away_options().getTake_away(),
                            PojoInfoTakeAwayOptions.OrderDelivery.getOrderDelivery(info.getTake_away_options()),
                            info.getCurrency(), info.getCurrency_position(),
                            info.getSocial().getFacebook(),
                            info.getSocial().getTwitter(),
                            info.getSocial().getInstagram(),
                            info.getWebsite());

                    // Save restaurants info
                    DBAdapter dbAdapter = new DBAdapter(activity);
                    dbAdapter.openDB();

                    // The table is cleared before saving so the stored list matches this response
                    // exactly, with no leftover or duplicated restaurants. A separate adapter is
                    // opened and closed just for this write.
                    dbAdapter.clearRestaurants();
                    dbAdapter.saveRestaurants(info.getRestaurantsInfo());

                    dbAdapter.closeDB();

                    // Enable menu options
                    enableOptions();
                } else {
                    showToast(activity, R.string.errorInfo);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            MainActivity activity = activityReference.get();
            hideProgress(activity);
            showToast(activity, R.string.errorInfo);
        }
    }

}

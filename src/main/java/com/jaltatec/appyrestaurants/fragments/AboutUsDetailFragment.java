/*
 * Reads a serialized about-us entry from its arguments once the activity exists, then puts its
 * name in the shared title bar and its text in the layout.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.model.PojoAboutUs;

/**
 * Shows one about-us entry: its name as the screen title and its description.
 */
public class AboutUsDetailFragment extends BaseFragment {
    private static final String ARG_ABOUT_US = "aboutUsArg";

    /**
     * Use this to build the fragment, since onActivityCreated reads the entry only from the
     * arguments.
     */
    public static AboutUsDetailFragment create(PojoAboutUs aboutUs) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ABOUT_US, aboutUs);
        AboutUsDetailFragment fragment = new AboutUsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PojoAboutUs aboutUs = (PojoAboutUs) getArguments().getSerializable(ARG_ABOUT_US);
        // Title and logo are set after super.onActivityCreated, which finds the title bar views
        // they need.
        setScreenTitle(aboutUs.getName());
        setScreenLogo();
        // getView is the layout returned by onCreateView, so the id lookup runs against that
        // layout.
        TextView description = (TextView) getView().findViewById(R.id.aboutUsDescription);
        description.setText(aboutUs.getDescription());
    }
}

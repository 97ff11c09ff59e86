// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

/**
 * Shows its map's markers as a vertical list instead of drawing a map: one row per marker with
 * its title and snippet, and a tap on a row acts as a tap on the marker's info window.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap mMap = new GoogleMap();
	private LinearLayout mRows;

	/**
	 * The same map for the fragment's whole life, whether or not its view exists.
	 */
	public final GoogleMap getMap() {
		return mMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		mRows = new LinearLayout(getActivity());
		mRows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mMap.mOnMarkersChanged = new Runnable() {
			@Override
			public void run() {
				refreshRows();
			}
		};
		refreshRows();
		return scroll;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMap.mOnMarkersChanged = null;
		mRows = null;
	}

	private void refreshRows() {
		mRows.removeAllViews();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (final Marker marker : mMap.markers()) {
			TextView row = new TextView(getActivity());
			String snippet = marker.getSnippet();
			row.setText(snippet != null ? marker.getTitle() + "\n" + snippet : marker.getTitle());
			row.setPadding(padding, padding, padding, padding);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMap.clickInfoWindow(marker);
				}
			});
			mRows.addView(row);
		}
	}
}

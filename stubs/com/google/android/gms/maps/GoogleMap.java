// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the markers and the camera; SupportMapFragment lists the markers instead of drawing a
 * map.
 */
public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<>();
	private OnInfoWindowClickListener mInfoWindowClickListener;
	private CameraPosition mCameraPosition = new CameraPosition(null, 2f);
	/**
	 * Set by SupportMapFragment while its view exists, to refresh the rows.
	 */
	Runnable mOnMarkersChanged;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + mMarkers.size(), options);
		mMarkers.add(marker);
		if (mOnMarkersChanged != null) {
			mOnMarkersChanged.run();
		}
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	/**
	 * Moves at once; there is nothing to animate.
	 */
	public void animateCamera(CameraUpdate update) {
		mCameraPosition = update.mPosition;
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	List<Marker> markers() {
		return Collections.unmodifiableList(mMarkers);
	}

	/**
	 * Called for a tap on the marker's row.
	 */
	void clickInfoWindow(Marker marker) {
		if (mInfoWindowClickListener != null) {
			mInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}

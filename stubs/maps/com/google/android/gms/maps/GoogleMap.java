/*
 * Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services on a
 * device: it draws nothing and keeps what the app gives it so that it can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera position and the markers it was given. */
public class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition cameraPosition;

	/** No device here, so no location layer to show. */
	public final void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * The position is taken at once here, unlike Google Maps, whose camera moves there over an
	 * animation.
	 */
	public final void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	/** The markers added so far, in order. */
	public final List<MarkerOptions> getMarkers() {
		return markers;
	}
}

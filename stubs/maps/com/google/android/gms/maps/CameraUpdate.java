/*
 * Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services on a
 * device: it draws nothing and keeps what the app gives it so that it can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A move of the camera to a position. */
public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}

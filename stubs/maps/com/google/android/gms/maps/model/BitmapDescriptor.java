/*
 * Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services on a
 * device: it draws nothing and keeps what the app gives it so that it can be read back.
 */
package com.google.android.gms.maps.model;

/** An image for a marker: the drawable resource it comes from. */
public final class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}

/*
 * Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services on a
 * device: it draws nothing and keeps what the app gives it so that it can be read back.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Kept as given, unlike Google Maps, which clamps latitude and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

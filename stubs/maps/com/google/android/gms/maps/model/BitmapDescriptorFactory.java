/*
 * Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services on a
 * device: it draws nothing and keeps what the app gives it so that it can be read back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// Works without MapsInitializer, unlike Google Maps, which throws until initialized.
		return new BitmapDescriptor(resourceId);
	}
}

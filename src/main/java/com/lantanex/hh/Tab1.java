/*
 * Shows one bar on a map. It reads the position and name that BarDescription keeps in static
 * fields, moves the camera to that position at zoom 13 and drops a marker there. Those statics
 * must already be set when this screen is created, because onCreate reads them directly.
 */
package com.lantanex.hh;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Tab1 extends FragmentActivity {
	
	GoogleMap mGoogleMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.onglet1);
	    SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
	    mGoogleMap = fm.getMap();
	    // Turning on the my-location layer requires the app to hold location permission, otherwise
	    // the call throws a SecurityException.
	    mGoogleMap.setMyLocationEnabled(true);
	    CameraPosition cameraPosition = new CameraPosition.Builder().target(BarDescription.latlng).zoom(13).build();
	    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	    
	    addMarker(BarDescription.latlng,BarDescription.nom_tab);
	    
	  }
	
	/**
	 * Places a marker with a drawable resource icon instead of the default pin; the title appears
	 * in the marker's info window when it is tapped.
	 */
	private void addMarker(LatLng latlng, String nom) {
	    MarkerOptions options = new MarkerOptions();
	    options.position(latlng);
	    options.title(nom);
	    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place_rose));
	    mGoogleMap.addMarker(options);
	}
	
}

/*
 * Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services on a
 * device: it draws nothing and keeps what the app gives it so that it can be read back.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The map's fragment: a plain view, and the GoogleMap it holds. */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A blank view, unlike Google Maps, whose fragment draws the map here.
		return new View(getActivity());
	}

	public final GoogleMap getMap() {
		return map;
	}
}

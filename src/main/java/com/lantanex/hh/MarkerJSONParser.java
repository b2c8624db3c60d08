/*
 * Turns the marker page into a list of string maps for HappyMap. parse takes the "markers" array,
 * getMarkers walks it, and getMarker copies six string fields from each entry. JSON errors are
 * logged and swallowed, so the result is a list, possibly empty, holding only complete entries in
 * array order.
 */
package com.lantanex.hh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds HappyMap's markers: one map per bar with its position and today's hours and description.
 */
public class MarkerJSONParser {

	/** Receives a JSONObject and returns one map per entry of its "markers" array */
    public List<HashMap<String,String>> parse(JSONObject jObject){

    	// Starts as an empty array, so a null object or a missing key still reaches getMarkers and
    	// yields an empty list.
    	JSONArray jMarkers = new JSONArray();
		try {
			// No object (HappyMap passes null for an unparsable body) or a missing "markers" key
			// gives no marker; the latter is only logged here, not rethrown.
			if (jObject != null) {
				// getJSONArray throws when the key is absent or its value is not an array.
				jMarkers = jObject.getJSONArray("markers");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();

		}

        return getMarkers(jMarkers);    
    }
    

    /** Get the list of markers from the JSON array */
    private List<HashMap<String, String>> getMarkers(JSONArray jMarkers){
        int markersCount = jMarkers.length();
        List<HashMap<String, String>> markersList = new ArrayList<HashMap<String, String>>();
        // One variable is reused, but each getMarker call returns a new map, so entries in the
        // list share no state.
        HashMap<String, String> marker = null;

        for(int i=0; i<markersCount;i++){
        	try {
        		// A marker missing a field comes back empty and is skipped
        		marker = getMarker((JSONObject)jMarkers.get(i));
        		if (!marker.isEmpty()) { markersList.add(marker); }

        	} catch (JSONException e) {
				e.printStackTrace();

        	}
        }
        return markersList;
    }
    
    /** Get one marker from the JSON data */
    private HashMap<String, String> getMarker(JSONObject jMarker){

    	HashMap<String, String> marker = new HashMap<String, String>();
    	
		try {
			String nom = jMarker.getString("nom");
			String lat = jMarker.getString("lat");
			String lng = jMarker.getString("lng");
			String on = jMarker.getString("on");
			String off = jMarker.getString("off");
			String des = jMarker.getString("des");

    		// Nothing is stored until all six reads succeed, so a missing field returns an empty
    		// map.
    		marker.put("nom", nom);
    		marker.put("lat", lat);
    		marker.put("lng", lng);
    		marker.put("on", on);
    		marker.put("off", off);
    		marker.put("des", des);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return marker;
    }
}

package com.lantanex.hh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "bar" array into one map per bar holding its Sunday happy-hour fields.
 */
public class JSONParserDimanche {

	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		JSONArray jbar = new JSONArray();
		try {
			// Retrieves all the elements in the 'bar' array
			jbar = jObject.getJSONArray("bar");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Invoking getBar with the array of json object
		// where each json object represent a place
		return getBar(jbar);

	}

	private List<HashMap<String, Object>> getBar(JSONArray jbar) {
		int barCount = jbar.length();
		List<HashMap<String, Object>> barList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> bar = null;

		// Taking each place, parses and adds to list object
		for (int i = 0; i < barCount; i++) {
			try {
				// Call getBar with place JSON object to parse the place
				bar = getBar((JSONObject) jbar.get(i));
				if (!bar.isEmpty()) { barList.add(bar); }

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return barList;
	}

	// Parsing the bar JSON object
	private HashMap<String, Object> getBar(JSONObject jbar) {

		HashMap<String, Object> bar = new HashMap<String, Object>();
		String nom;
		String dimanche_on, dimanche_off, des; 
		String flag;

		// Every read comes before any put. A missing key therefore leaves the map empty, and that
		// empty map is skipped by the caller.
		try {
			nom = jbar.getString("nom");
			dimanche_on = jbar.getString("dimanche_on");
			dimanche_off = jbar.getString("dimanche_off");
			des=jbar.getString("des_dimanche");

			flag = jbar.getString("image");

			// Padded to HH.MM: "9" -> "09.00", "17" -> "17.00", "17.3" -> "17.30".
			if (dimanche_on.length() == 1) {
				dimanche_on = "0".concat(dimanche_on).concat(".00");
			} else
				if (dimanche_on.length() == 2) {
					dimanche_on = dimanche_on.concat(".00");
				} else
					if (dimanche_on.length() == 4) {
						dimanche_on = dimanche_on.concat("0");
					}
			if (dimanche_off.length() == 1) {
				dimanche_off = "0".concat(dimanche_off).concat(".00");
			} else
				if (dimanche_off.length() == 2) {
					dimanche_off = dimanche_off.concat(".00");
				} else
					if (dimanche_off.length() == 4) {
						dimanche_off = dimanche_off.concat("0");
					}
			
			bar.put("nom", nom);
			// "flag" holds a drawable resource id, while "flag_path" holds the image URL string
			// from the server.
			bar.put("flag", R.drawable.verres);
			bar.put("flag_path", flag);
			bar.put("dimanche_on", dimanche_on);
			bar.put("dimanche_off", dimanche_off);
			bar.put("des_dimanche", des);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bar;
	}
}

/*
 * Turns a JSON object's "bar" array into a list of maps, one per entry, holding the entry's name,
 * image path, and the opening hours and description for the current weekday. parse extracts the
 * array and passes it to getBar(JSONArray), which calls getBar(JSONObject) for each entry and
 * keeps only the non-empty maps. Each entry reads the current day on its own, and that day chooses
 * both which JSON fields are read and which keys the map gets, so a Thursday run yields keys such
 * as "jeudi_on".
 */
package com.lantanex.hh;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserlive {

	/** Receives a JSONObject and returns one map per entry of its "bar" array */
    public List<HashMap<String,Object>> parse(JSONObject jObject){

    	// If "bar" is missing or is not an array, the exception is only printed and this empty
    	// array is kept, so parse returns an empty list.
    	JSONArray jbar = new JSONArray();
		try {
			jbar = jObject.getJSONArray("bar");
			
		} catch (JSONException e) {
			e.printStackTrace();

		}

        return getBar(jbar);    
    }
    

    /** Get the list of bars from the JSON array */
    private List<HashMap<String, Object>> getBar(JSONArray jbar){
        int barCount = jbar.length();
        List<HashMap<String, Object>> barList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> bar = null;

        for(int i=0; i<barCount;i++){
        	try {
        		// Each entry must be a JSON object. Only JSONException is caught, so an entry that
        		// fails that way is skipped, as is one missing a field (an empty map).
        		bar = getBar((JSONObject)jbar.get(i));
        		// An empty map means a field read failed before anything was stored, so that entry
        		// is left out of the result.
        		if (!bar.isEmpty()) { barList.add(bar); }

        	} catch (JSONException e) {
				e.printStackTrace();

        	}
        }
        return barList;
    }
    
    /** Get one bar from the JSON data, using the fields of the current day of the week */
    private HashMap<String, Object> getBar(JSONObject jbar){

    	HashMap<String, Object> bar = new HashMap<String, Object>();
    	
    	// If the default branch below is taken, these stay empty and the second switch stores
    	// nothing, so the entry is dropped as empty.
    	String nom= "";
		String on = "";
		String off = "";
		String description = "";
		String flag = "";
    	
    	Calendar aujd = Calendar.getInstance();
    	// DAY_OF_WEEK uses the default time zone and is matched against the Calendar day constants
    	// in both switches below.
    	int day = aujd.get(Calendar.DAY_OF_WEEK);

    	
		try {
			// on, off and description hold the hours and text of whichever day matched.
			switch (day) {
			case Calendar.MONDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("lundi_on");
				off = jbar.getString("lundi_off");
				// Monday reads its text from the plain "description" field, and the matching case
				// below stores it under that same key, unlike the "des_" fields of the other days.
				description = jbar.getString("description");
				flag = jbar.getString("image");			
				break;
			case Calendar.TUESDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("mardi_on");
				off = jbar.getString("mardi_off");
				description = jbar.getString("des_mardi");
				flag = jbar.getString("image");			
				break;
			case Calendar.WEDNESDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("mercredi_on");
				off = jbar.getString("mercredi_off");
				description = jbar.getString("des_mercredi");
				flag = jbar.getString("image");			
				break;
			case Calendar.THURSDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("jeudi_on");
				off = jbar.getString("jeudi_off");
				description = jbar.getString("des_jeudi");
				flag = jbar.getString("image");
				break;
			case Calendar.FRIDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("vendredi_on");
				off = jbar.getString("vendredi_off");
				description = jbar.getString("des_vendredi");
				flag = jbar.getString("image");
				break;
			case Calendar.SATURDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("samedi_on");
				off = jbar.getString("samedi_off");
				description = jbar.getString("des_samedi");
				flag = jbar.getString("image");
				break;
			case Calendar.SUNDAY:
				nom = jbar.getString("nom");
				on = jbar.getString("dimanche_on");
				off = jbar.getString("dimanche_off");
				description = jbar.getString("des_dimanche");
				flag = jbar.getString("image");
				break;
			default:
				break;
			}
	    	
			// Pad the hours to the HH.MM form
			if (on.length() == 1) { on = "0".concat(on).concat(".00"); }
			else if (on.length() == 2) { on =on.concat(".00"); }
			else if (on.length() == 4) { on =on.concat("0"); }
			
			// Same padding as for on: "9" becomes "09.00", "18" becomes "18.00" and "18.3" becomes
			// "18.30", while lengths 0, 3 or 5 and above are left as they are.
			if (off.length() == 1) { off = "0".concat(off).concat(".00"); }
			else if (off.length() == 2) { off =off.concat(".00"); }
			else if (off.length() == 4) { off =off.concat("0"); }

			

			
			// All reads finish in the first switch before any put here, so a failed read leaves
			// the map empty rather than partly filled.
			switch (day) {
			case Calendar.MONDAY:
				bar.put("nom", nom);
				// Every entry gets the same drawable resource under "flag", and the JSON "image"
				// string is kept separately under "flag_path".
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("lundi_on", on);
				bar.put("lundi_off", off);
				bar.put("description",description);			
				break;
			case Calendar.TUESDAY:
				bar.put("nom", nom);
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("mardi_on", on);
				bar.put("mardi_off", off);
				bar.put("des_mardi",description);			
				break;
			case Calendar.WEDNESDAY:
				bar.put("nom", nom);
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("mercredi_on", on);
				bar.put("mercredi_off", off);
				bar.put("des_mercredi",description);			
				break;
			case Calendar.THURSDAY:
				bar.put("nom", nom);
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("jeudi_on", on);
				bar.put("jeudi_off", off);
				bar.put("des_jeudi",description);			
				break;
			case Calendar.FRIDAY:
				bar.put("nom", nom);
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("vendredi_on", on);
				bar.put("vendredi_off", off);
				bar.put("des_vendredi",description);			
				break;
			case Calendar.SATURDAY:
				bar.put("nom", nom);
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("samedi_on", on);
				bar.put("samedi_off", off);
				bar.put("des_samedi",description);			
				break;
			case Calendar.SUNDAY:
				bar.put("nom", nom);
				bar.put("flag",R.drawable.verres);
				bar.put("flag_path", flag);
				bar.put("dimanche_on", on);
				bar.put("dimanche_off", off);
				bar.put("des_dimanche",description);			
				break;
			default:
				break;
			}
			
			

		} catch (JSONException e) {
			// Reached when a field is missing or not convertible to a string; because nothing has
			// been put yet, the returned map is empty.
			e.printStackTrace();
		}
		
		return bar;
    }

}

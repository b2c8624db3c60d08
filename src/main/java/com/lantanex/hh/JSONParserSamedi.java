package com.lantanex.hh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the samedi list. The other day parsers differ only in the keys they read and write.
 */
public class JSONParserSamedi {
	/** Receives a JSONObject and returns one map per entry of its "bar" array */
    public List<HashMap<String,Object>> parse(JSONObject jObject){

    	JSONArray jbar = new JSONArray();
		try {
			// A missing "bar" key is only logged here, not rethrown.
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
        		if (!bar.isEmpty()) { barList.add(bar); }

        	} catch (JSONException e) {
				e.printStackTrace();

        	}
        }
        return barList;
    }
    
    /** Get one bar from the JSON data */
    private HashMap<String, Object> getBar(JSONObject jbar){

    	HashMap<String, Object> bar = new HashMap<String, Object>();
    	
		try {
			String nom = jbar.getString("nom");
			String samedi_on = jbar.getString("samedi_on");
			String samedi_off = jbar.getString("samedi_off");
			String description = jbar.getString("des_samedi");
			String flag = jbar.getString("image");
			
			// Pad the hours to the HH.MM form
			if (samedi_on.length() == 1) { samedi_on = "0".concat(samedi_on).concat(".00"); }
			else if (samedi_on.length() == 2) { samedi_on =samedi_on.concat(".00"); }
			else if (samedi_on.length() == 4) { samedi_on =samedi_on.concat("0"); }
			
			// The closing hour is padded like the opening one: "2" becomes "02.00", "23" becomes
			// "23.00" and "23.3" becomes "23.30". Other lengths are left unchanged.
			if (samedi_off.length() == 1) { samedi_off = "0".concat(samedi_off).concat(".00"); }
			else if (samedi_off.length() == 2) { samedi_off =samedi_off.concat(".00"); }
			else if (samedi_off.length() == 4) { samedi_off =samedi_off.concat("0"); }
			

    		// Nothing is stored until all five reads succeed. A missing field therefore returns an
    		// empty map, which the caller skips.
    		bar.put("nom", nom);
    		bar.put("flag",R.drawable.verres);
    		bar.put("flag_path", flag);
    		bar.put("samedi_on", samedi_on);
    		bar.put("samedi_off", samedi_off);
    		bar.put("des_samedi",description);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bar;
    }
}

/*
 * Overrides the three hooks that MainActivity's list screen reads, so it shows Wednesday: the
 * Calendar weekday, the page address and the parser for that page.
 */
package com.lantanex.hh;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The mercredi list: MainActivity's screen for mercredi, read from its own page by JSONParserMercredi.
 */
public class Mercredi extends MainActivity {

	@Override
	protected int jour() {
		return Calendar.WEDNESDAY;
	}

	@Override
	protected String adresse() {
		return "http://bars-live.example/mercredi.php";
	}

	@Override
	protected List<HashMap<String, Object>> parse(JSONObject jObject) {
		// A new parser is built on every call, so no state carries over from one load to the next.
		return new JSONParserMercredi().parse(jObject);
	}
}

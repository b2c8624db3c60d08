/*
 * Overrides the three hooks that MainActivity's list screen reads, so it shows Saturday: the
 * Calendar weekday, the page address and the parser for that page.
 */
package com.lantanex.hh;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The samedi list: MainActivity's screen for samedi, read from its own page by JSONParserSamedi.
 */
public class Samedi extends MainActivity {

	@Override
	protected int jour() {
		return Calendar.SATURDAY;
	}

	@Override
	protected String adresse() {
		return "http://bars-live.example/samedi.php";
	}

	@Override
	protected List<HashMap<String, Object>> parse(JSONObject jObject) {
		// A new parser is built on every call, so no state carries over from one load to the next.
		return new JSONParserSamedi().parse(jObject);
	}
}

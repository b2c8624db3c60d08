/*
 * Overrides the three hooks that MainActivity's list screen reads, so it shows Monday: the
 * Calendar weekday, the page address and the parser for that page.
 */
package com.lantanex.hh;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The lundi list: MainActivity's screen for lundi, read from its own page by JSONParserLundi.
 */
public class Lundi extends MainActivity {

	@Override
	protected int jour() {
		return Calendar.MONDAY;
	}

	@Override
	protected String adresse() {
		return "http://bars-live.example/lundi.php";
	}

	@Override
	protected List<HashMap<String, Object>> parse(JSONObject jObject) {
		// JSONParserLundi reads the bar's "description" key, while the other day parsers read a
		// per-day key such as "des_mardi".
		return new JSONParserLundi().parse(jObject);
	}
}

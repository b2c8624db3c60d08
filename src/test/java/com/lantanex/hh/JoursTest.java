/*
 * Tests the day screens: opening one from the Live menu and tapping a row, the Monday parser's
 * description key against the other days' des_ keys, empty lists for pages without a bar array,
 * and the menu items that a day screen and HappyMap share, refresh included.
 */
package com.lantanex.hh;

import static com.lantanex.hh.hote.Demarrage.ecran;
import static com.lantanex.hh.hote.Demarrage.lancer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JoursTest extends AvecServeur {

	@Test
	public void jourOuvertDepuisLeMenu() {
		// The clock reads Wednesday while the Tuesday screen is opened, so the list shown has to
		// come from that screen's own page.
		horloge(Calendar.WEDNESDAY, 12, 0);
		MainActivity live = lancer(MainActivity.class, null);
		shadowOf(live).clickMenuItem(R.id.action_mardi);
		Intent intent = shadowOf(live).getNextStartedActivity();
		assertEquals(Mardi.class.getName(), intent.getComponent().getClassName());
		Mardi mardi = lancer(Mardi.class, intent);

		// Two header lines come first, then one "- name  on - off  description" line per bar, with
		// the times padded to HH.MM.
		assertEquals(Arrays.asList("Mardi étudiant", "Une pinte achetée, une offerte sur présentation de la carte.",
				"- Café Rouge  18.00 - 20.00  Cocktails à 5€", "- Le Zinc  00.00 - 23.59  Demi à 2,50€ toute la journée",
				"- La Cave  21.00 - 23.00  Verre de vin à 3€"), ecran(mardi));
		((ListView) mardi.findViewById(R.id.mListView)).performItemClick(null, 2, 2);
		// Position 2 gives La Cave, the third bar, so the header lines are not counted among the
		// ListView positions.
		assertEquals("La Cave", shadowOf(mardi).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_BAR));
	}

	@Test
	public void lundiLitDescriptionLesAutresJoursDesJour() throws Exception {
		// One bar carries both the Monday key "description" and the Tuesday key "des_mardi", so
		// each parser's choice of key can be seen.
		JSONObject bar = new JSONObject().put("nom", "Bar").put("image", "").put("lundi_on", "18").put("lundi_off", "20")
				.put("mardi_on", "18").put("mardi_off", "20").put("description", "du lundi").put("des_mardi", "du mardi");
		JSONObject page = new JSONObject().put("bar", new JSONArray().put(bar));
		HashMap<String, Object> lundi = new JSONParserLundi().parse(page).get(0);
		HashMap<String, Object> mardi = new JSONParserMardi().parse(page).get(0);
		assertEquals("du lundi", lundi.get("description"));
		assertEquals("du mardi", mardi.get("des_mardi"));
		// The Tuesday parser leaves "description" out of its map.
		assertNull(mardi.get("description"));

		bar.remove("description");
		// Without "description", the Monday parser drops the bar entirely instead of keeping it
		// with an empty field.
		assertTrue(new JSONParserLundi().parse(page).isEmpty());
		horloge(Calendar.MONDAY, 18, 0);
		// The full Monday screen still shows Café Rouge's description from the server data.
		assertEquals("- Café Rouge  17.30 - 20.00  Pinte à 3€", ecran(lancer(Lundi.class, null)).get(2));
	}

	@Test
	public void pageSansBarListeVide() throws Exception {
		// The parsers share no common type, so parse is found by reflection, and
		// parseur.toString() names the failing parser in the message.
		Object[] parseurs = {new JSONParserlive(), new JSONParserLundi(), new JSONParserMardi(), new JSONParserMercredi(),
				new JSONParserJeudi(), new JSONParserVendredi(), new JSONParserSamedi(), new JSONParserDimanche()};
		for (Object parseur : parseurs) {
			// A page with no "bar" key must give an empty list from every parser.
			assertEquals(parseur.toString(), Collections.emptyList(),
					parseur.getClass().getMethod("parse", JSONObject.class).invoke(parseur, new JSONObject()));
		}
	}

	@Test
	public void menusDuLiveEtDeLaCarte() {
		int[] actions = {R.id.action_live, R.id.action_lundi, R.id.action_mardi, R.id.action_mercredi, R.id.action_jeudi,
				R.id.action_vendredi, R.id.action_samedi, R.id.action_dimanche, R.id.happy_map};
		Class<?>[] ecrans = {MainActivity.class, Lundi.class, Mardi.class, Mercredi.class, Jeudi.class, Vendredi.class,
				Samedi.class, Dimanche.class, HappyMap.class};
		// A day screen and the map must both route each menu item to the same screen; HappyMap
		// skips its own entry.
		for (Activity activite : new Activity[] {lancer(Jeudi.class, null), lancer(HappyMap.class, null)}) {
			for (int i = 0; i < actions.length; i++) {
				if (activite instanceof HappyMap && actions[i] == R.id.happy_map) {
					continue;
				}
				shadowOf(activite).clickMenuItem(actions[i]);
				assertEquals(ecrans[i].getName(), shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
			}
			shadowOf(activite).clickMenuItem(R.id.action_refresh);
			assertTrue(activite.isFinishing());
			// Refresh finishes the screen and starts the very same intent again.
			assertEquals(activite.getIntent(), shadowOf(activite).getNextStartedActivity());
		}
	}
}

/*
 * Tests the Live list screen: today's rows with their cached image files, row taps that open
 * BarDescription, the filler row when no bar is in happy hour, offline behaviour with the progress
 * dialog closed, rows without an image, and the HH.MM padding done by JSONParserlive.
 */
package com.lantanex.hh;

import static com.lantanex.hh.hote.Demarrage.ecran;
import static com.lantanex.hh.hote.Demarrage.lancer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lantanex.hh.hote.ServeurBouchon;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AvecServeur {

	@Test
	public void listeDuJourAvecImagesEtOuvreLeBar() {
		horloge(Calendar.MONDAY, 18, 0);
		MainActivity ecran = lancer(MainActivity.class, null);

		assertEquals(Arrays.asList("Lundi quiz", "Quiz musical au Café Rouge dès 20h.",
				"- Café Rouge  17.30 - 20.00  Pinte à 3€", "- Le Zinc  00.00 - 23.59  Demi à 2,50€ toute la journée"),
				ecran(ecran));
		// The loading dialog must be closed once the list has been filled.
		assertFalse(ecran.pgDiagWebView.isShowing());
		ListView liste = ecran.findViewById(R.id.mListView);
		for (int i = 0; i < 2; i++) {
			// Each row's "flag" holds the path of a downloaded image file, and that file must not
			// be empty.
			String image = (String) ((HashMap<?, ?>) liste.getAdapter().getItem(i)).get("flag");
			assertTrue(image, new File(image).length() > 0);
		}

		// Position 1 is Le Zinc, the second bar, and its name travels in the EXTRA_BAR extra.
		liste.performItemClick(null, 1, 1);
		Intent ouvert = shadowOf(ecran).getNextStartedActivity();
		assertEquals(BarDescription.class.getName(), ouvert.getComponent().getClassName());
		assertEquals("Le Zinc", ouvert.getStringExtra(MainActivity.EXTRA_BAR));
	}

	@Test
	public void sansHappyHourUneLigneQuiNestPasUnBar() throws Exception {
		JSONObject donnees = ServeurBouchon.donnees();
		// Removes Le Zinc, whose 00.00-23.59 range covers almost the whole day, so at Sunday noon
		// no bar is in happy hour.
		donnees.getJSONArray("bars").remove(1);
		redemarrerServeur(donnees);
		horloge(Calendar.SUNDAY, 12, 0);
		MainActivity ecran = lancer(MainActivity.class, null);

		// The filler row keeps the row format, with blank times.
		assertEquals("- Pas d'Happy Hour en ce moment   -   ", ecran(ecran).get(2));
		// Two header lines plus the filler row.
		assertEquals(3, ecran(ecran).size());
		((ListView) ecran.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		// Tapping the filler row shows a toast and starts nothing.
		assertEquals("Ceci n'est pas un bar", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ecran).getNextStartedActivity());
	}

	@Test
	public void horsLigneListeVideEtDialogueFerme() throws Exception {
		horsLigne();
		MainActivity ecran = lancer(MainActivity.class, null);
		// Offline, only the two header lines remain, and the dialog is still dismissed.
		assertEquals(2, ecran(ecran).size());
		assertFalse(ecran.pgDiagWebView.isShowing());
	}

	@Test
	public void sansImageLaLigneOuvreLeBar() throws Exception {
		JSONObject donnees = ServeurBouchon.donnees();
		// An image name the server does not hold must not stop the row from opening its bar.
		donnees.getJSONArray("bars").getJSONObject(1).put("image", "absente.png");
		redemarrerServeur(donnees);
		horloge(Calendar.SUNDAY, 12, 0);
		MainActivity ecran = lancer(MainActivity.class, null);
		((ListView) ecran.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		assertEquals("Le Zinc", shadowOf(ecran).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_BAR));
	}

	@Test
	public void heuresCompleteesEnHHMM() throws Exception {
		horloge(Calendar.MONDAY, 12, 0);
		// Lengths 1, 2 and 4 are padded, while length 5, empty strings and other lengths pass
		// unchanged, so "123" stays "123".
		String[][] cas = {{"9", "09.00"}, {"23", "23.00"}, {"17.3", "17.30"}, {"17.30", "17.30"}, {"", ""}, {"123", "123"}};
		for (String[] c : cas) {
			JSONObject bar = new JSONObject().put("nom", "Bar").put("image", "").put("description", "")
					.put("lundi_on", c[0]).put("lundi_off", c[0]);
			List<HashMap<String, Object>> liste = new JSONParserlive().parse(new JSONObject().put("bar", new org.json.JSONArray().put(bar)));
			// c[0] is the assertion message, so a failure names the input.
			assertEquals(c[0], c[1], liste.get(0).get("lundi_on"));
			assertEquals(c[0], c[1], liste.get(0).get("lundi_off"));
		}
	}
}

/*
 * Checks HappyMap against the server data: the camera target, one marker per bar with its title,
 * snippet, colour and latitude, the inclusive time bounds, and no markers when offline. marqueurs
 * flattens each marker to a string so a whole map can be compared in one assertion.
 */
package com.lantanex.hh;

import static com.lantanex.hh.hote.Demarrage.lancer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class HappyMapTest extends AvecServeur {

	@Test
	public void unMarqueurParBarVertPendantLHappyHour() {
		horloge(Calendar.TUESDAY, 18, 0);
		MainActivity live = lancer(MainActivity.class, null);
		shadowOf(live).clickMenuItem(R.id.happy_map);
		// HappyMap is launched from the intent produced by the Live screen's menu, so the menu
		// wiring is tested too.
		GoogleMap carte = carte(lancer(HappyMap.class, shadowOf(live).getNextStartedActivity()));

		assertEquals(43.6007, carte.getCameraPosition().target.latitude, 0);
		assertEquals(1.432841, carte.getCameraPosition().target.longitude, 0);
		// Le Zinc's 00.00-23.59 range covers almost the whole day, while La Cave is red at 18:00
		// because its range starts at 21.00.
		assertEquals(Arrays.asList("Café Rouge  18.00-20.00|Cocktails à 5€|vert|43.6045",
				"Le Zinc  00.00-23.59|Demi à 2,50€ toute la journée|vert|43.5992",
				"La Cave  21.00-23.00|Verre de vin à 3€|rouge|43.5978"), marqueurs(carte));

		// The hours' bounds are inside the happy hour, a minute past them is not
		int[][] cas = {{20, 0}, {20, 1}, {17, 59}};
		String[] couleurs = {"vert", "rouge", "rouge"};
		for (int i = 0; i < cas.length; i++) {
			horloge(Calendar.TUESDAY, cas[i][0], cas[i][1]);
			// Only the first marker, Café Rouge with 18.00-20.00, is checked: 20:00 equals the
			// upper bound and is green, 20:01 gives 20.01, which is above it, and 17:59 gives
			// 17.59, which is below 18.00.
			assertEquals(couleurs[i], marqueurs(carte(lancer(HappyMap.class, null))).get(0).split("\\|")[2]);
		}
	}

	@Test
	public void horsLigneAucunMarqueur() throws Exception {
		horsLigne();
		assertEquals(0, carte(lancer(HappyMap.class, null)).getMarkers().size());
	}

	private static GoogleMap carte(HappyMap happyMap) {
		return ((SupportMapFragment) happyMap.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static List<String> marqueurs(GoogleMap carte) {
		List<String> marqueurs = new ArrayList<String>();
		for (MarkerOptions m : carte.getMarkers()) {
			marqueurs.add(m.getTitle() + "|" + m.getSnippet() + "|"
					+ (m.getIcon().resourceId == R.drawable.inconmapvert ? "vert" : m.getIcon().resourceId == R.drawable.inconmap ? "rouge" : "?")
					+ "|" + m.getPosition().latitude);
		}
		return marqueurs;
	}
}

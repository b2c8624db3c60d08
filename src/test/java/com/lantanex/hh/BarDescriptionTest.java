/*
 * Tests BarDescription's header and its three tabs (metro, hours and map), the offline case for
 * BarDescription and CopyOfBarDescription, and how Tab2 handles days without hours. These screens
 * read static fields as well as intent extras, so the tests set MainActivity.EXTRA_BAR and
 * BarDescription's day fields directly before launching.
 */
package com.lantanex.hh;

import static com.lantanex.hh.hote.Demarrage.lancer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BarDescriptionTest extends AvecServeur {

	@Test
	public void enTeteEtOngletsDuBar() {
		// As MainActivity's row tap starts it
		MainActivity.EXTRA_BAR = "Café Rouge";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarDescription.class).putExtra(MainActivity.EXTRA_BAR, "Café Rouge");
		BarDescription description = lancer(BarDescription.class, intent);

		// The header and the tabs are filled from the server's record for Café Rouge.
		assertEquals("Café Rouge", ((TextView) description.findViewById(R.id.Bar)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) description.findViewById(R.id.imageView1)).getDrawable()).getBitmap());
		assertEquals("Capitole", ((TextView) onglet(description, 0).findViewById(R.id.metrotext)).getText().toString());
		Activity heures = onglet(description, 1);
		// Hours are shown as HH:MM with the seconds dropped, and a day without hours shows only
		// its name, as the Dimanche check shows.
		assertEquals("Lundi  17:30 - 20:00", ((TextView) heures.findViewById(R.id.lundi)).getText().toString());
		assertEquals("Samedi  18:00 - 21:00", ((TextView) heures.findViewById(R.id.samedi)).getText().toString());
		assertEquals("Dimanche", ((TextView) heures.findViewById(R.id.dimanche)).getText().toString());
		// The map tab holds a single marker for this bar, and the camera is centred on that
		// marker.
		GoogleMap carte = ((SupportMapFragment) ((Tab1) onglet(description, 2)).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, carte.getMarkers().size());
		MarkerOptions marqueur = carte.getMarkers().get(0);
		assertEquals("Café Rouge", marqueur.getTitle());
		// A delta of 0 demands exact coordinates.
		assertEquals(43.6045, marqueur.getPosition().latitude, 0);
		assertEquals(1.4440, marqueur.getPosition().longitude, 0);
		assertEquals(marqueur.getPosition(), carte.getCameraPosition().target);
	}

	@Test
	public void horsLigneLEcranSOuvreSansBar() throws Exception {
		horsLigne();
		MainActivity.EXTRA_BAR = "Le Zinc";
		// Both screens must open with an empty header when the data cannot be fetched.
		for (Class<? extends Activity> classe : Arrays.asList(BarDescription.class, CopyOfBarDescription.class)) {
			Activity ecran = lancer(classe, new Intent(RuntimeEnvironment.getApplication(), classe).putExtra("Le Zinc", "Le Zinc"));
			assertEquals("", ((TextView) ecran.findViewById(R.id.Bar)).getText().toString());
		}
	}

	@Test
	public void joursSansHeuresGardentLeTexteDeLaMiseEnPage() {
		// The seconds in "17:30:00" are cut off on display, giving "17:30".
		BarDescription.lundi_on = "17:30:00";
		BarDescription.lundi_off = "20:00:00";
		// The literal text "null" marks a day without hours. mardi_off has a value, yet Mardi
		// still shows only its name, so the on value alone decides.
		BarDescription.mardi_on = BarDescription.mercredi_on = BarDescription.jeudi_on = BarDescription.vendredi_on
				= BarDescription.samedi_on = BarDescription.dimanche_on = "null";
		BarDescription.mardi_off = "20:00:00";
		// Two launches must produce the same text.
		for (int fois = 0; fois < 2; fois++) {
			Tab2 heures = lancer(Tab2.class, null);
			assertEquals("Lundi  17:30 - 20:00", heures.lundi.getText().toString());
			assertEquals("Mardi", heures.mardi.getText().toString());
			assertEquals("Dimanche", heures.dimanche.getText().toString());
		}
	}

	private static Activity onglet(BarDescription description, int index) {
		// Switching the TabHost makes that tab's activity current, and the LocalActivityManager
		// then returns it by tab tag: index 0 is metro, 1 is hours and 2 is the map.
		TabHost onglets = description.findViewById(R.id.tabhost);
		onglets.setCurrentTab(index);
		return description.getLocalActivityManager().getActivity(onglets.getCurrentTabTag());
	}
}

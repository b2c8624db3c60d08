/*
 * Checks the Add form from end to end. remplir launches Add with an ID extra and fills its fields,
 * and the send menu item posts the form to the ServeurBouchon that AvecServeur starts. The tests
 * then assert on the queued body, the toast and whether the screen finishes. A last test opens Bar
 * with a name extra.
 */
package com.lantanex.hh;

import static com.lantanex.hh.hote.Demarrage.lancer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class AddTest extends AvecServeur {

	/**
	 * Only tpHourMin1's minute is set, so its hour keeps the value Add gives it, and the expected
	 * on_bar of "19:5" depends on that hour.
	 */
	private Add remplir() {
		Add add = lancer(Add.class, new Intent(RuntimeEnvironment.getApplication(), Add.class).putExtra("ID", "42"));
		add.nom.setText("Chez l'Ami Jo");
		add.description.setText("Pinte à 3€ jusqu'à 20h");
		add.lundi.setChecked(true);
		add.vendredi.setChecked(true);
		add.tpHourMin1.setCurrentMinute(5);
		add.tpHourMin2.setCurrentHour(22);
		add.tpHourMin2.setCurrentMinute(30);
		return add;
	}

	@Test
	public void envoiEnAttenteDeValidation() {
		Add add = remplir();
		shadowOf(add).clickMenuItem(R.id.action_send);

		// The expected body shows how the form is encoded: spaces become +, apostrophes are
		// dropped, accents and € are percent-encoded as UTF-8, checked days are 1, and minutes are
		// not padded.
		assertEquals(Arrays.asList("nom=Chez+lAmi+Jo&lundi=1&mardi=0&mercredi=0&jeudi=0&vendredi=1&samedi=0&dimanche=0"
				+ "&on_bar=19:5&off=22:30&description=Pinte+%C3%A0+3%E2%82%AC+jusqu%C3%A0+20h&id=42"), serveur.enAttente);
		assertEquals("HappHour en attente de validation...", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	@Test
	public void envoiEchoueLeFormulaireReste() throws Exception {
		Add add = remplir();
		// The network is cut only after the form has been launched and filled, so only the send
		// request fails.
		horsLigne();
		shadowOf(add).clickMenuItem(R.id.action_send);

		assertEquals("Envoi impossible, réessayez plus tard", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void barSOuvreAvecSonNomEtSonMenu() {
		// Bar reads the name from the EXTRA_BAR extra into its nom field.
		Bar bar = lancer(Bar.class, new Intent(RuntimeEnvironment.getApplication(), Bar.class).putExtra(MainActivity.EXTRA_BAR, "Le Zinc"));
		assertEquals("Le Zinc", bar.nom);
		assertNotNull(bar.Bar);
		assertTrue(bar.onCreateOptionsMenu(new RoboMenu(bar)));
	}
}

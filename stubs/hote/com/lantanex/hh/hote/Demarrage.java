/*
 * The start of HH here, where Robolectric is the host: starts the server stand-in with its data,
 * starts MainActivity as the launcher does, and prints what the screen shows once its tasks have
 * ended. The README's start command runs it (mvn -q test -Dtest=Demarrage).
 */
package com.lantanex.hh.hote;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantanex.hh.MainActivity;
import com.lantanex.hh.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		ServeurBouchon serveur = ServeurBouchon.demarrer(ServeurBouchon.donnees());
		try {
			for (String ligne : ecran(lancer(MainActivity.class, null))) {
				System.out.println(ligne);
			}
		} finally {
			serveur.arreter();
		}
	}

	/** Starts the activity as the host does (intent null: with none) and lets every task it starts run to its end. */
	public static <T extends Activity> T lancer(Class<T> classe, Intent intent) {
		// AsyncTask work runs at once on the calling thread here, unlike a device, where AsyncTask
		// hands it to a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		T activite = Robolectric.buildActivity(classe, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activite;
	}

	/** What a list screen shows: the event's title and text, then a line a row (name, hours, description). */
	public static List<String> ecran(Activity activite) {
		List<String> lignes = new ArrayList<String>();
		lignes.add(texte(activite.findViewById(R.id.textView2)));
		lignes.add(texte(activite.findViewById(R.id.textView3)));
		ListView liste = activite.findViewById(R.id.mListView);
		ListAdapter adaptateur = liste.getAdapter();
		for (int i = 0; i < adaptateur.getCount(); i++) {
			View ligne = adaptateur.getView(i, null, liste);
			lignes.add("- " + texte(ligne.findViewById(R.id.nom)) + "  " + texte(ligne.findViewById(R.id.lundi_on))
					+ " - " + texte(ligne.findViewById(R.id.lundi_off)) + "  " + texte(ligne.findViewById(R.id.description)));
		}
		return lignes;
	}

	private static String texte(View vue) {
		return ((TextView) vue).getText().toString();
	}
}

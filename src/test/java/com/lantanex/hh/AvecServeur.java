/*
 * Base class for the Robolectric tests. Before each test it starts a ServeurBouchon with the
 * default data; after each test it stops that server and restores the time zone saved when the
 * instance was built. Tests can restart the server with other data, cut the network with
 * horsLigne, or move the clock with horloge, which works by changing the default time zone.
 */
package com.lantanex.hh;

import com.lantanex.hh.hote.ServeurBouchon;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs against the server stand-in and its shipped data, and may set the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AvecServeur {

	/**
	 * Captured when JUnit builds the test instance, before any horloge call, so the After method
	 * can undo the shift.
	 */
	private final TimeZone fuseau = TimeZone.getDefault();
	ServeurBouchon serveur;

	@Before
	public void demarrerServeur() throws Exception {
		serveur = ServeurBouchon.demarrer(ServeurBouchon.donnees());
	}

	@After
	public void arreterServeur() {
		serveur.arreter();
		TimeZone.setDefault(fuseau);
	}

	/**
	 * Stops the current server before starting one with the given data; the After method then
	 * stops the new one.
	 */
	void redemarrerServeur(JSONObject donnees) throws Exception {
		serveur.arreter();
		serveur = ServeurBouchon.demarrer(donnees);
	}

	/** Points the proxy at a closed loopback port: every request then fails to connect. */
	static void horsLigne() throws Exception {
		// The socket closes on leaving the try block, so the port is free but nothing listens on
		// it.
		try (ServerSocket libre = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(libre.getLocalPort()));
		}
	}

	/** Sets the local time that the app and the server read to this weekday and time, second 0. */
	static void horloge(int jour, int heure, int minute) {
		Calendar cible = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long maintenant = cible.getTimeInMillis();
		cible.set(Calendar.DAY_OF_WEEK, jour);
		cible.set(Calendar.HOUR_OF_DAY, heure);
		cible.set(Calendar.MINUTE, minute);
		cible.set(Calendar.SECOND, 0);
		// The offset is the gap between now and the target moment in the current week. For
		// example, at Wednesday 10:00 UTC a target of Tuesday 18:00 gives minus 16 hours, so local
		// clocks then read Tuesday 18:00 plus the time elapsed since.
		TimeZone.setDefault(new SimpleTimeZone((int) (cible.getTimeInMillis() - maintenant), "horloge"));
	}
}

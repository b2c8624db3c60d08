/*
 * Stand-in for the app's servers (bars-live.example, bar-server.example and 203.0.113.10): one small
 * HTTP server on 127.0.0.1 answering all three by path, from the data in stubs/donnees and the
 * clock. demarrer() points the JVM's proxy setting at it, so every request of the app comes here.
 */
package com.lantanex.hh.hote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServeurBouchon {

	static final Path DONNEES = Paths.get("stubs", "donnees");
	/** Indexed by Calendar.DAY_OF_WEEK - 1 */
	static final List<String> JOURS = List.of("dimanche", "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi");
	static final String IMAGES = "http://bars-live.example/images/";
	static final Pattern LISTE = Pattern.compile("/([a-z]+)(_live)?\\.php");

	private final JSONObject donnees;
	private final HttpServer serveur;
	/** The query of each add.php submission, pending validation: kept and printed, never listed. */
	public final List<String> enAttente = new CopyOnWriteArrayList<String>();

	/** The data that ships in stubs/donnees/bars.json: the bars, their hours a day, the week's events. */
	public static JSONObject donnees() throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(DONNEES.resolve("bars.json")), StandardCharsets.UTF_8));
	}

	/** Starts on a free port of 127.0.0.1 and points the JVM's proxy setting at it. */
	public static ServeurBouchon demarrer(JSONObject donnees) throws IOException {
		ServeurBouchon bouchon = new ServeurBouchon(donnees);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(bouchon.serveur.getAddress().getPort()));
		return bouchon;
	}

	private ServeurBouchon(JSONObject donnees) throws IOException {
		this.donnees = donnees;
		serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serveur.createContext("/", this::repondre);
		serveur.start();
	}

	public void arreter() {
		serveur.stop(0);
	}

	private void repondre(HttpExchange echange) throws IOException {
		URI uri = echange.getRequestURI();
		String chemin = uri.getPath();
		Matcher page = LISTE.matcher(chemin);
		int code = 200;
		byte[] corps;
		try {
			if (chemin.startsWith("/images/")) {
				corps = Files.readAllBytes(DONNEES.resolve("images").resolve(chemin.substring("/images/".length())));
			} else if (chemin.equals("/event.json")) {
				corps = json(new JSONObject().put("event", donnees.getJSONObject("event")));
			} else if (chemin.equals("/BarDescription.php")) {
				corps = json(description(URLDecoder.decode(parametre(uri.getRawQuery(), "nom"), "UTF-8")));
			} else if (chemin.equals("/markers.php")) {
				corps = json(marqueurs());
			} else if (chemin.equals("/add.php")) {
				enAttente.add(uri.getRawQuery());
				System.out.println("add.php, en attente de validation : " + uri.getRawQuery());
				corps = "OK".getBytes(StandardCharsets.US_ASCII);
			} else if (page.matches() && JOURS.contains(page.group(1))) {
				corps = json(liste(page.group(1), page.group(2) != null));
			} else {
				code = 404;
				corps = chemin.getBytes(StandardCharsets.UTF_8);
			}
		} catch (IOException | JSONException e) {
			code = 500;
			corps = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		echange.sendResponseHeaders(code, corps.length);
		try (OutputStream sortie = echange.getResponseBody()) {
			sortie.write(corps);
		}
	}

	/** {"bar":[...]}: the bars with hours that day; live, those whose hours hold the current time. */
	private JSONObject liste(String jour, boolean live) throws JSONException {
		JSONArray bars = donnees.getJSONArray("bars");
		JSONArray liste = new JSONArray();
		for (int i = 0; i < bars.length(); i++) {
			JSONObject bar = bars.getJSONObject(i);
			JSONArray heures = heures(bar, jour);
			if (heures != null && (!live || enCours(heures))) {
				liste.put(entree(jour, bar.getString("nom"), bar.getString("image"),
						decimal(heures.getString(0)), decimal(heures.getString(1)), heures.getString(2)));
			}
		}
		if (live && liste.length() == 0) {
			liste.put(entree(jour, "Pas d'Happy Hour en ce moment", "aucun.png", "", "", ""));
		}
		return new JSONObject().put("bar", liste);
	}

	/** One list entry; lundi's description goes under "description", the other days' under "des_<jour>". */
	private static JSONObject entree(String jour, String nom, String image, String on, String off, String description)
			throws JSONException {
		return new JSONObject().put("nom", nom).put("image", IMAGES + image).put(jour + "_on", on).put(jour + "_off", off)
				.put(jour.equals("lundi") ? "description" : "des_" + jour, description);
	}

	/** {"bar":[{...}]} for the bar of that name, hours as "HH:MM:SS" and null for a day without; {"bar":[]} for none. */
	private JSONObject description(String nom) throws JSONException {
		JSONArray bars = donnees.getJSONArray("bars");
		JSONArray trouve = new JSONArray();
		for (int i = 0; i < bars.length(); i++) {
			JSONObject bar = bars.getJSONObject(i);
			if (bar.getString("nom").equals(nom)) {
				JSONObject detail = new JSONObject();
				for (String cle : new String[] {"nom", "lat", "lng", "metro"}) {
					detail.put(cle, bar.getString(cle));
				}
				detail.put("image", IMAGES + bar.getString("image"));
				for (String jour : JOURS) {
					JSONArray heures = heures(bar, jour);
					detail.put(jour + "_on", heures == null ? JSONObject.NULL : heures.getString(0) + ":00");
					detail.put(jour + "_off", heures == null ? JSONObject.NULL : heures.getString(1) + ":00");
				}
				trouve.put(detail);
			}
		}
		return new JSONObject().put("bar", trouve);
	}

	/** {"markers":[...]}: each bar with hours today, its position, today's hours and description. */
	private JSONObject marqueurs() throws JSONException {
		String jour = JOURS.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
		JSONArray bars = donnees.getJSONArray("bars");
		JSONArray marqueurs = new JSONArray();
		for (int i = 0; i < bars.length(); i++) {
			JSONObject bar = bars.getJSONObject(i);
			JSONArray heures = heures(bar, jour);
			if (heures != null) {
				marqueurs.put(new JSONObject().put("nom", bar.getString("nom")).put("lat", bar.getString("lat"))
						.put("lng", bar.getString("lng")).put("on", decimal(heures.getString(0)))
						.put("off", decimal(heures.getString(1))).put("des", heures.getString(2)));
			}
		}
		return new JSONObject().put("markers", marqueurs);
	}

	/** [on, off, description] of a bar that day, null without hours. */
	private static JSONArray heures(JSONObject bar, String jour) throws JSONException {
		return bar.getJSONObject("heures").optJSONArray(jour);
	}

	/** Whether the current time lies within the hours, both bounds included. */
	private static boolean enCours(JSONArray heures) throws JSONException {
		Calendar maintenant = Calendar.getInstance();
		int minute = maintenant.get(Calendar.HOUR_OF_DAY) * 60 + maintenant.get(Calendar.MINUTE);
		return minutes(heures.getString(0)) <= minute && minute <= minutes(heures.getString(1));
	}

	private static int minutes(String heure) {
		String[] hm = heure.split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}

	/** "17:30" as the app's parsers read it, "17.3"; "18:00" gives "18". */
	private static String decimal(String heure) {
		return new BigDecimal(heure.replace(':', '.')).stripTrailingZeros().toPlainString();
	}

	private static String parametre(String requete, String nom) {
		for (String paire : requete.split("&")) {
			if (paire.startsWith(nom + "=")) {
				return paire.substring(nom.length() + 1);
			}
		}
		return "";
	}

	/** Non-ASCII characters escaped as \\uXXXX, as PHP's json_encode writes them. */
	private static byte[] json(JSONObject objet) {
		StringBuilder texte = new StringBuilder();
		for (char c : objet.toString().toCharArray()) {
			texte.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return texte.toString().getBytes(StandardCharsets.US_ASCII);
	}
}

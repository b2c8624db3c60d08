/*
 * Shows every bar as a marker on a map centred on fixed coordinates, using the green icon while
 * the device clock falls inside the bar's happy-hour range. onCreate sets up the map and starts
 * RetrieveTask, which downloads the marker body off the UI thread and hands it to ParserTask.
 * ParserTask builds maps through MarkerJSONParser, then on the UI thread pads each on/off time to
 * HH.MM and calls addMarker for each one. mGoogleMap is set in onCreate and must exist before the
 * tasks finish. The options menu opens the list screen for each day, or restarts this screen to
 * refresh it.
 */
package com.lantanex.hh;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map of all bars; a bar's marker turns green while the current time falls inside its happy-hour
 * range.
 */
public class HappyMap extends FragmentActivity {

	/**
	 * Set once in onCreate from the layout's map fragment; addMarker runs later on the UI thread
	 * and relies on it.
	 */
	GoogleMap mGoogleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_happy_map);
		setupActionBar();

		SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mGoogleMap = fragment.getMap();

		// Enabling MyLocation in Google Map
		mGoogleMap.setMyLocationEnabled(true);

		// HappyMapTest reads these exact coordinates back from the camera target.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(43.6007, 1.432841)).zoom(13).build();

		mGoogleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		// Loading markers
		new RetrieveTask().execute();

	}

	/** Set up the {@link android.app.ActionBar}. */
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Customization of the actionbar
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#AA66CC")));
	}

	/**
	 * Expects on and off already padded by ParserTask, so Float parsing gives HH.MM values: with
	 * "18.00" and "20.00" the range is 18.0 to 20.0, and at 18:45 time is 18.45, which falls
	 * between them, so the green icon is used.
	 */
	private void addMarker(LatLng latlng, String nom, String on, String off, String des) {

		MarkerOptions markerOptions = new MarkerOptions();

		markerOptions.position(latlng);
		// The title is built from the already padded times, e.g. "Bar  18.00-20.00".
		markerOptions.title(nom+"  "+on+"-"+off);
		markerOptions.snippet(des);

		//Creation of the time object
		Calendar c = Calendar.getInstance();
		// Calendar.getInstance uses the default time zone, which is what AvecServeur.horloge
		// shifts to set the clock in tests.
		int heure = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Encodes the clock as HH.MM in a float to match the padded times: 18:45 -> 18.45. Minutes
		// stay below 60, so the fraction never passes .59 and float order matches clock order.
		float time=heure+(float)minute/100;
		// Non-numeric on/off strings throw NumberFormatException here.
		float happy_on=Float.valueOf(on).floatValue();
		float happy_off=Float.valueOf(off).floatValue();
		
		
		// The default icon is set first and replaced only when the range matches, so this order
		// matters.
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.inconmap));

		// Both bounds are inclusive. A range with on after off, such as 22.00-02.00, never
		// matches.
		if (happy_on<=time&&time<=happy_off) {
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.inconmapvert));
		}
		Log.d("ADebugTag", "Value time: " + Float.toString(time));
		Log.d("ADebugTag", "Value on: " + Float.toString(happy_on));
		Log.d("ADebugTag", "Value off: " + Float.toString(happy_off));

		// Markers are added one at a time in list order, and HappyMapTest relies on that order.
		mGoogleMap.addMarker(markerOptions);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_map_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each day item starts a new activity without finishing this one, so the map stays on the
		// back stack.
		switch (item.getItemId()) {
		case R.id.action_live:
			Live();
			return true;
		case R.id.action_lundi:
			Lundi();
			return true;
		case R.id.action_mardi:
			Mardi();
			return true;

		case R.id.action_mercredi:
			Mercredi();
			return true;
		case R.id.action_jeudi:
			Jeudi();
			return true;
		case R.id.action_vendredi:
			Vendredi();
			return true;
		case R.id.action_samedi:
			Samedi();
			return true;
		case R.id.action_dimanche:
			Dimanche();
			return true;
		// Relaunches this activity with its own intent so the markers are fetched again.
		case R.id.action_refresh:
			this.finish();
			startActivity(this.getIntent());
			return true;

		default:
			// Every other id, including the home arrow enabled in setupActionBar, goes to the
			// framework's default handling.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Opens the MainActivity list itself, not one of its day subclasses.
	 */
	private void Live() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);

	}

	private void Lundi() {

		Intent i = new Intent(this, Lundi.class);
		startActivity(i);

	}

	private void Mardi() {
		Intent i = new Intent(this, Mardi.class);
		startActivity(i);

	}

	private void Mercredi() {

		Intent i = new Intent(this, Mercredi.class);
		startActivity(i);

	}

	private void Jeudi() {

		Intent i = new Intent(this, Jeudi.class);
		startActivity(i);

	}

	private void Vendredi() {

		Intent i = new Intent(this, Vendredi.class);
		startActivity(i);

	}

	private void Samedi() {

		Intent i = new Intent(this, Samedi.class);
		startActivity(i);

	}

	private void Dimanche() {

		Intent i = new Intent(this, Dimanche.class);
		startActivity(i);

	}

	// Creating the Asynctask to update the map

	private class RetrieveTask extends AsyncTask<Void, Void, String> {

		/**
		 * Runs off the UI thread. On any failure it returns what was read so far, possibly an
		 * empty string; lines are joined without separators.
		 */
		@Override
		protected String doInBackground(Void... params) {
			// The address is fixed here, and this fetch does not go through JsonParser as the day
			// screens' fetches do.
			String url = "http://bar-server.example/markers.php";

			StringBuffer sb = new StringBuffer();

			try {
				URL link = new URL(url);

				// open a connection onto the resource
				HttpURLConnection conn = (HttpURLConnection) link.openConnection();
				conn.connect();

				// getInputStream throws an IOException on a failed connection or an error status,
				// which leaves the buffer empty.
				InputStream is = conn.getInputStream();

				BufferedReader rd = new BufferedReader(new InputStreamReader(is));

				String line;
				while ((line = rd.readLine()) != null) {
					// JSON survives lines being joined without separators, because raw line breaks
					// may only appear as whitespace between tokens.
					sb.append(line);
				}
				rd.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Instantiating ParserTask which parses the json data
			// in a background thread
			ParserTask parserTask = new ParserTask();

			// Start parsing the json data
			parserTask.execute(result);
		}

	}

	// Creating a Async Task for parsing the Json data and adding markers to the
	// map
	private class ParserTask extends
			AsyncTask<String, Void, List<HashMap<String, String>>> {

		@Override
		protected List<HashMap<String, String>> doInBackground(
				String... params 
				) {
			MarkerJSONParser markerParser = new MarkerJSONParser();

			// Converts the String retrieved by the service back into a
			// JSONObject
			JSONObject json = null;
			try {
				// An unparsable body leaves json null, and it is still passed to the marker
				// parser.
				json = new JSONObject(params[0]);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// MarkerJSONParser returns an empty list for a null object, so a failed fetch ends
			// with no markers; HappyMapTest checks this offline case.
			List<HashMap<String, String>> markersList = markerParser
					.parse(json);

			return markersList;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {

			// Runs on the UI thread, where GoogleMap calls such as addMarker must be made.
			for (int i = 0; i < result.size(); i++) {

				// Getting a place from the places list
				HashMap<String, String> marker = result.get(i);

				// Getting the coordinates
				LatLng coordonnees = new LatLng(Double.parseDouble(marker
						.get("lat")), Double.parseDouble(marker.get("lng")));

				// These keys match the six that MarkerJSONParser.getMarker stores, so every field
				// is present for a kept marker.
				String nom = marker.get("nom");
				String on = marker.get("on");
				String off = marker.get("off");
				String des = marker.get("des");
				
				// Same HH.MM padding as elsewhere: "9" -> "09.00", "17" -> "17.00", "17.3" ->
				// "17.30"; lengths 3 and 5 pass unchanged.
				if (on.length() == 1) {
					on = "0".concat(on).concat(".00");
				} else
					if (on.length() == 2) {
						on = on.concat(".00");
					} else
						if (on.length() == 4) {
							on = on.concat("0");
						}
				// off is padded by the same rules on its own, so "20" becomes "20.00" even when on
				// was already "18.30".
				if (off.length() == 1) {
					off = "0".concat(off).concat(".00");
				} else
					if (off.length() == 2) {
						off = off.concat(".00");
					} else
						if (off.length() == 4) {
							off = off.concat("0");
						}

				// Adding marker on the Google Map
				addMarker(coordonnees, nom, on, off, des);

			}
		}
	}

}

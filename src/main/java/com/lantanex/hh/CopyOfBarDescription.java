/*
 * Shows the details of one bar chosen on an earlier screen. onCreate builds a query URL from the
 * name passed in the intent and fetches JSON synchronously through the inner JSONParser. It shows
 * the returned name and image, and leaves the name, metro, coordinates and per-weekday opening and
 * closing strings in public static fields. Only after those fields are set does it add three tabs,
 * which run Tab1, Tab2 and Tab3 inside this ActivityGroup. A progress dialog is shown at the start
 * of onCreate and dismissed at its end.
 */
package com.lantanex.hh;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfBarDescription extends ActivityGroup {

	/**
	 * Shows the bar name taken from the server response, not the encoded name sent in the query.
	 */
	TextView Bar;
	/**
	 * nom first holds the raw intent extra, then its URL-encoded form once the query is built.
	 */
	String nom, lat, lng;
	/**
	 * Per-day opening and closing strings, stored after the formatting below. Being static, they
	 * are overwritten each time this activity is created and persist after it finishes.
	 */
	public static String lundi_on, lundi_off, mardi_on, mardi_off, mercredi_on, mercredi_off;
	public static String jeudi_on, jeudi_off, vendredi_on, vendredi_off, samedi_on, samedi_off, dimanche_on, dimanche_off;
	/**
	 * Built from the response's lat and lng strings, which are parsed as doubles.
	 */
	public static LatLng latlng;
	/**
	 * Raw name and metro values from the response, kept without the padding applied to the times.
	 */
	public static String nom_tab, metro_tab;

	Bitmap bmpimg;
	InputStream in = null;

	/**
	 * Reassigned to the bare base address on every onCreate before the query is appended. Without
	 * that reset, the static value would carry the previous query string forward.
	 */
	private static String url_bar_description;
	
	ImageView imageView1;
	TextView metrotext;
	
	ProgressDialog pgDiagWebView;

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		nom = intent.getStringExtra(MainActivity.EXTRA_BAR);
		setContentView(R.layout.activity_bar_description);

		setupActionBar();

		// Indeterminate (last argument true). It is dismissed at the end of onCreate because all
		// the network work below runs inline.
		pgDiagWebView = ProgressDialog.show(this, "Loading", "Wait", true);

		url_bar_description = "http://bar-server.example/BarDescription.php";

		// Percent-encode the name (UTF-8, spaces as "+") for the query
		try {
			// Example: "Le Bar" becomes "Le+Bar", so spaces and accents survive in the query
			// parameter.
			nom = URLEncoder.encode(nom, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// concatenate the string to get the right url
		url_bar_description = url_bar_description.concat("?nom=")
				.concat(nom);

		Log.d("url du bar", url_bar_description);

		Bar = (TextView) findViewById(R.id.Bar);
		imageView1 = (ImageView) findViewById(R.id.imageView1);

		// permitAll lifts the main-thread policy so the HTTP requests below can run inside
		// onCreate without triggering StrictMode's network penalty.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		JSONParser jParser = new JSONParser();
		// Blocks until the whole body is read. If the request or the parse fails, it returns the
		// parser's previous object, which for a fresh parser is empty.
		JSONObject json = jParser.getJSONFromUrl(url_bar_description);
		Log.d("json", json.toString());
		try {
			// Only the first element of the "bar" array is used. If any getString below finds no
			// key, a JSONException skips the remaining fields and the image, but the tabs are
			// still built.
			JSONArray first_array = json.getJSONArray("bar");
			JSONObject detail_obj = first_array.getJSONObject(0);
			Log.v("name--", detail_obj.getString("nom"));
			Bar.setText(detail_obj.getString("nom"));
			nom_tab = detail_obj.getString("nom");
			metro_tab = detail_obj.getString("metro");
			latlng=new LatLng(Double.parseDouble(detail_obj.getString("lat")),Double.parseDouble(detail_obj.getString("lng")));
			lundi_on = detail_obj.getString("lundi_on");
			lundi_off = detail_obj.getString("lundi_off");
			mardi_on = detail_obj.getString("mardi_on");
			mardi_off = detail_obj.getString("mardi_off");
			mercredi_on = detail_obj.getString("mercredi_on");
			mercredi_off = detail_obj.getString("mercredi_off");
			jeudi_on = detail_obj.getString("jeudi_on");
			jeudi_off = detail_obj.getString("jeudi_off");
			vendredi_on = detail_obj.getString("vendredi_on");
			vendredi_off = detail_obj.getString("vendredi_off");
			samedi_on = detail_obj.getString("samedi_on");
			samedi_off = detail_obj.getString("samedi_off");
			dimanche_on = detail_obj.getString("dimanche_on");
			dimanche_off = detail_obj.getString("dimanche_off");

			// Equal opening and closing values show the day as "-" with an empty closing time.
			// Otherwise each value is padded to a HH.MM form: "9" becomes "09.00", "18" becomes
			// "18.00" and "18.3" becomes "18.30". Values of length 3 or 5, such as "9.5" or
			// "18.30", are left unchanged.
			if (lundi_on.equals(lundi_off)) {
				lundi_on = "-";
				lundi_off = "";
			} else {
				if (lundi_on.length() == 1) {
					lundi_on = "0".concat(lundi_on);
					lundi_on=lundi_on.concat(".00");
				} else {
					if (lundi_on.length() == 2) {
						lundi_on = lundi_on.concat(".00");
					} else {
						if (lundi_on.length() == 4) {
							lundi_on = lundi_on.concat("0");
						}
					}
				}
				if (lundi_off.length() == 1) {
					lundi_off = "0".concat(lundi_off);
					lundi_off=lundi_off.concat(".00");
				} else {
					if (lundi_off.length() == 2) {
						lundi_off = lundi_off.concat(".00");
					} else {
						if (lundi_off.length() == 4) {
							lundi_off = lundi_off.concat("0");
						}
					}
				}
			}
			// Same rule as Monday, applied to Tuesday's pair.
			if (mardi_on.equals(mardi_off)) {
				mardi_on = "-";
				mardi_off = "";
			} else {
				if (mardi_on.length() == 1) {
					mardi_on = "0".concat(mardi_on);
					mardi_on=mardi_on.concat(".00");
				} else {
					if (mardi_on.length() == 2) {
						mardi_on = mardi_on.concat(".00");
					} else {
						if (mardi_on.length() == 4) {
							mardi_on = mardi_on.concat("0");
						}
					}
				}
				if (mardi_off.length() == 1) {
					mardi_off = "0".concat(mardi_off);
					mardi_off=mardi_off.concat(".00");
				} else {
					if (mardi_off.length() == 2) {
						mardi_off = mardi_off.concat(".00");
					} else {
						if (mardi_off.length() == 4) {
							mardi_off = mardi_off.concat("0");
						}
					}
				}
			}
			// Same rule as Monday, applied to Wednesday's pair.
			if (mercredi_on.equals(mercredi_off)) {
				mercredi_on = "-";
				mercredi_off = "";
			} else {
				if (mercredi_on.length() == 1) {
					mercredi_on = "0".concat(mercredi_on);
					mercredi_on=mercredi_on.concat(".00");
				} else {
					if (mercredi_on.length() == 2) {
						mercredi_on = mercredi_on.concat(".00");
					} else {
						if (mercredi_on.length() == 4) {
							mercredi_on = mercredi_on.concat("0");
						}
					}
				}
				if (mercredi_off.length() == 1) {
					mercredi_off = "0".concat(mercredi_off);
					mercredi_off=mercredi_off.concat(".00");
				} else {
					if (mercredi_off.length() == 2) {
						mercredi_off = mercredi_off.concat(".00");
					} else {
						if (mercredi_off.length() == 4) {
							mercredi_off = mercredi_off.concat("0");
						}
					}
				}
			}
			if (jeudi_on.equals(jeudi_off)) {
				jeudi_on = "-";
				jeudi_off = "";
			} else {
				if (jeudi_on.length() == 1) {
					jeudi_on = "0".concat(jeudi_on);
					jeudi_on=jeudi_on.concat(".00");
				} else {
					if (jeudi_on.length() == 2) {
						jeudi_on = jeudi_on.concat(".00");
					} else {
						if (jeudi_on.length() == 4) {
							jeudi_on = jeudi_on.concat("0");
						}
					}
				}
				if (jeudi_off.length() == 1) {
					jeudi_off = "0".concat(jeudi_off);
					jeudi_off=jeudi_off.concat(".00");
				} else {
					if (jeudi_off.length() == 2) {
						jeudi_off = jeudi_off.concat(".00");
					} else {
						if (jeudi_off.length() == 4) {
							jeudi_off = jeudi_off.concat("0");
						}
					}
				}
			}
			// Same rule as Monday, applied to Friday's pair.
			if (vendredi_on.equals(vendredi_off)) {
				vendredi_on = "-";
				vendredi_off = "";
			} else {
				if (vendredi_on.length() == 1) {
					vendredi_on = "0".concat(vendredi_on);
					vendredi_on=vendredi_on.concat(".00");
				} else {
					if (vendredi_on.length() == 2) {
						vendredi_on = vendredi_on.concat(".00");
					} else {
						if (vendredi_on.length() == 4) {
							vendredi_on = vendredi_on.concat("0");
						}
					}
				}
				if (vendredi_off.length() == 1) {
					vendredi_off = "0".concat(vendredi_off);
					vendredi_off=vendredi_off.concat(".00");
				} else {
					if (vendredi_off.length() == 2) {
						vendredi_off = vendredi_off.concat(".00");
					} else {
						if (vendredi_off.length() == 4) {
							vendredi_off = vendredi_off.concat("0");
						}
					}
				}

			}
			if (samedi_on.equals(samedi_off)) {
				samedi_on = "-";
				samedi_off = "";
			} else {
				if (samedi_on.length() == 1) {
					samedi_on = "0".concat(samedi_on);
					samedi_on=samedi_on.concat(".00");
				} else {
					if (samedi_on.length() == 2) {
						samedi_on = samedi_on.concat(".00");
					} else {
						if (samedi_on.length() == 4) {
							samedi_on = samedi_on.concat("0");
						}
					}
				}
				if (samedi_off.length() == 1) {
					samedi_off = "0".concat(samedi_off);
					samedi_off=samedi_off.concat(".00");
				} else {
					if (samedi_off.length() == 2) {
						samedi_off = samedi_off.concat(".00");
					} else {
						if (samedi_off.length() == 4) {
							samedi_off = samedi_off.concat("0");
						}
					}
				}
			}
			// Sunday follows the same rule; the "-" and empty string replace both raw values.
			if (dimanche_on.equals(dimanche_off)) {
				dimanche_on = "-";
				dimanche_off = "";
			} else {
				if (dimanche_on.length() == 1) {
					dimanche_on = "0".concat(dimanche_on);
					dimanche_on=dimanche_on.concat(".00");
				} else {
					if (dimanche_on.length() == 2) {
						dimanche_on = dimanche_on.concat(".00");
					} else {
						if (dimanche_on.length() == 4) {
							dimanche_on = dimanche_on.concat("0");
						}
					}
				}
				if (dimanche_off.length() == 1) {
					dimanche_off = "0".concat(dimanche_off);
					dimanche_off=dimanche_off.concat(".00");
				} else {
					if (dimanche_off.length() == 2) {
						dimanche_off = dimanche_off.concat(".00");
					} else {
						if (dimanche_off.length() == 4) {
							dimanche_off = dimanche_off.concat("0");
						}
					}

				}
			}

			
			try {
				// The image address comes from the response's "image" field and is downloaded
				// synchronously on the main thread.
				URL url = new URL(detail_obj.getString("image"));
				URLConnection conn = url.openConnection();
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.connect();
				in = httpConn.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the connection above throws, in is still the null it was initialised with when
			// decoding starts.
			bmpimg=BitmapFactory.decodeStream(in);
			imageView1.setImageBitmap(bmpimg);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// setup with the LocalActivityManager is needed before adding tabs whose content is an
		// Intent, because each tab starts an embedded activity.
		tabHost=(TabHost)findViewById(R.id.tabhost);
		tabHost.setup(this.getLocalActivityManager());
		
		Resources res=getResources();
		
		// The tab activities are started after the static fields above are assigned, so they see
		// this bar's values.
		Intent intent1= new Intent().setClass(this, Tab1.class);
		TabHost.TabSpec spec1 = tabHost.newTabSpec("Map").setIndicator("Map",res.getDrawable(R.drawable.ic_launcher)).setContent(intent1);	
		
		tabHost.addTab(spec1);
		
		intent1= new Intent().setClass(this, Tab2.class);
		spec1 = tabHost.newTabSpec("HappyHours").setIndicator("HappyHours",res.getDrawable(R.drawable.ic_launcher)).setContent(intent1);	
		tabHost.addTab(spec1);

		
		intent1 = new Intent().setClass(this, Tab3.class);
		spec1 = tabHost.newTabSpec("Infos").setIndicator("Infos",res.getDrawable(R.drawable.ic_launcher)).setContent(intent1);	
		tabHost.addTab(spec1);
		
		// Index 0 is the first tab added, "Map".
		tabHost.setCurrentTab(0);
		
		// Reached even when the JSON handling failed, because JSONException is caught above.
		pgDiagWebView.dismiss();

	}

	private TabHost getTabHost() {
		return null;
	}

	/**
	 * Each call fetches a URL and returns it as a JSONObject. The fetch, read and parse stages
	 * each catch their own exceptions, so a failure in one stage lets the later stages run on
	 * whatever state is left.
	 */
	public class JSONParser {

		InputStream is = null;
		/**
		 * These fields persist between calls, so a failed parse returns whatever jObj held before,
		 * an empty object on the first call.
		 */
		JSONObject jObj = new JSONObject();
		String json = "";

		// constructor
		public JSONParser() {

		}

		/**
		 * Example of a failed request: is stays at its earlier value, the read stage throws and is
		 * logged, json keeps its last text, and the parse either rebuilds the last object or
		 * returns the old jObj.
		 */
		public JSONObject getJSONFromUrl(String url) {

			// Making HTTP request
			try {
				// defaultHttpClient
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				// Closing happens inside the try, so if a read throws, the stream is not closed
				// here.
				is.close();
				json = sb.toString();
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			// try parse the string to a JSON object
			try {
				// A body that is not a JSON object throws here and leaves jObj at its previous
				// value.
				jObj = new JSONObject(json);
				Log.e("test2", jObj.toString());
			} catch (JSONException e) {
				Log.e("test2", jObj.toString());
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			// return JSON object
			return jObj;

		}
	}
	
	/** Set up the {@link android.app.ActionBar}. */
	private void setupActionBar() {
		// Shows the up arrow on the action bar; getActionBar is available from API level 11.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Customization of the actionbar
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#AA66CC")));
	}

}

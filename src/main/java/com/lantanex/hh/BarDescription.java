/*
 * Shows one bar's details, looked up on a server by the name passed in the launching intent. The
 * name is URL-encoded into a query, and JSONParser fetches the reply synchronously on the main
 * thread. The first element of the reply's "bar" array fills the title, a set of public static
 * fields (name, metro, coordinates and the on/off time of each weekday) and an image fetched from
 * the element's "image" URL. A TabHost then gets three child activities, and the progress dialog
 * opened at the start is dismissed at the end of onCreate.
 */
package com.lantanex.hh;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * Extends ActivityGroup because tabHost.setup needs its getLocalActivityManager to host the tab
 * activities.
 */
public class BarDescription extends ActivityGroup
{
	TextView Bar;
	ImageView imageView1;
	TextView metrotext;
	
	/**
	 * The URL is rebuilt from the base address on every onCreate, so a query from an earlier bar
	 * never piles up on the string.
	 */
	private static String url_bar_description;
	InputStream in = null;
	/**
	 * Static, so each new BarDescription overwrites values that any class can read without an
	 * instance; a failed load leaves the previous bar's values in place.
	 */
	public static String nom, nom_tab, metro_tab, lundi_on, lundi_off, mardi_on, mardi_off, mercredi_on, mercredi_off, jeudi_on, jeudi_off, vendredi_on, vendredi_off, samedi_on, samedi_off, dimanche_on, dimanche_off;
	
	public String lat,lng;
	/**
	 * Parsed from the "lat" and "lng" strings; a non-numeric value throws NumberFormatException,
	 * which the JSONException catch below does not handle.
	 */
	public static LatLng latlng;
	Bitmap bmpimg;
	
	ProgressDialog pgDiagWebView;
	private TabHost tabHost;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra key is MainActivity.EXTRA_BAR's current value, as MainActivity puts it.
		nom = intent.getStringExtra(MainActivity.EXTRA_BAR);
		Log.d("NOM",nom);
		setContentView(R.layout.activity_bar_description);
		setupActionBar();
		pgDiagWebView = ProgressDialog.show(BarDescription.this, "Loading", "Wait", true);
		url_bar_description = "http://203.0.113.10/BarDescription.php";
		// The name is percent-encoded as UTF-8, spaces as "+", so "Café Rouge" becomes
		// "Caf%C3%A9+Rouge".
		try {
			nom = URLEncoder.encode(nom, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A traced query ends in "?nom=Caf%C3%A9+Rouge".
		url_bar_description = url_bar_description.concat("?nom=").concat(nom);
		Log.d("url du bar",url_bar_description);
		Bar = (TextView) findViewById(R.id.Bar);
		imageView1=(ImageView) findViewById(R.id.imageView1);
	    
		// Allows the network calls below on the main thread
		if (android.os.Build.VERSION.SDK_INT > 9) 
    	{
    		// permitAll lifts every thread check, not just the network one, for the rest of this
    		// thread's life.
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
		JSONParser jParser = new JSONParser();
		// On any failure getJSONFromUrl still returns an object, at worst an empty one, so json is
		// not null here, but getJSONArray("bar") will then throw and skip the whole detail block.
		JSONObject json = jParser.getJSONFromUrl(url_bar_description);
		Log.d("json", json.toString());
		try
		{
			JSONArray first_array = json.getJSONArray("bar");
			// Only index 0 is read; an empty array throws JSONException and nothing below it is
			// set.
			JSONObject detail_obj = first_array.getJSONObject(0);
			Log.v("name--", detail_obj.getString("nom"));
			Bar.setText(detail_obj.getString("nom"));
			nom_tab=detail_obj.getString("nom");
			metro_tab=detail_obj.getString("metro");
			latlng = new LatLng(Double.parseDouble(detail_obj.getString("lat")),Double.parseDouble(detail_obj.getString("lng")));
			lundi_on=detail_obj.getString("lundi_on");
			lundi_off=detail_obj.getString("lundi_off");
			mardi_on=detail_obj.getString("mardi_on");
			mardi_off=detail_obj.getString("mardi_off");
			mercredi_on=detail_obj.getString("mercredi_on");
			mercredi_off=detail_obj.getString("mercredi_off");
			jeudi_on=detail_obj.getString("jeudi_on");
			jeudi_off=detail_obj.getString("jeudi_off");
			vendredi_on=detail_obj.getString("vendredi_on");
			vendredi_off=detail_obj.getString("vendredi_off");
			samedi_on=detail_obj.getString("samedi_on");
			samedi_off=detail_obj.getString("samedi_off");
			dimanche_on=detail_obj.getString("dimanche_on");		
			dimanche_off=detail_obj.getString("dimanche_off");
			try
			{
				URL url = new URL(detail_obj.getString("image"));
				URLConnection urlConn = url.openConnection();

				HttpURLConnection httpConn = (HttpURLConnection) urlConn;
				httpConn.connect();
				in = httpConn.getInputStream();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// If the image connection fails, in keeps its earlier value, which is null on a fresh
			// activity.
			bmpimg = BitmapFactory.decodeStream(in);
			imageView1.setImageBitmap(bmpimg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(getLocalActivityManager());
		Resources res = getResources();
		// Tabs are added in the order Commentaires, HappyHours, Map, so index 0 below opens on
		// Commentaires.
		Intent intentTab = new Intent().setClass(this, Tab3.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("Commentaires").setIndicator("Commentaires",res.getDrawable(R.drawable.wait)).setContent(intentTab);
		tabHost.addTab(spec);
		intentTab = new Intent().setClass(this, Tab2.class);
		spec = tabHost.newTabSpec("HappyHours").setIndicator("HappyHours", res.getDrawable(R.drawable.wait)).setContent(intentTab);
		tabHost.addTab(spec);
		intentTab = new Intent().setClass(this, Tab1.class);
		spec = tabHost.newTabSpec("Map").setIndicator("Map", res.getDrawable(R.drawable.wait)).setContent(intentTab);
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);	
		pgDiagWebView.dismiss();
	}
	/**
	 * Fetches a URL with Apache HttpClient and parses the body into a JSONObject. Each stage
	 * catches its own exceptions and logs them, and the method then returns jObj: an empty object
	 * if nothing parsed, or the last object parsed by this instance.
	 */
	public class JSONParser
	{
		InputStream is = null;
		JSONObject jObj = new JSONObject();
		String json = "";
		public JSONObject getJSONFromUrl(String url)
		{
	        try
	        {
	            DefaultHttpClient httpClient = new DefaultHttpClient();
	            HttpGet httpGet = new HttpGet(url);
	            // A reply with any HTTP status is accepted here; only an exception stops it, and
	            // is then stays null, so the reader step fails and is logged.
	            HttpResponse httpResponse = httpClient.execute(httpGet);
	            HttpEntity httpEntity = httpResponse.getEntity();
	            is = httpEntity.getContent();            
	        }
	        catch (UnsupportedEncodingException e)
	        {
	            e.printStackTrace();
	        }
	        catch (ClientProtocolException e)
	        {
	            e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        try
	        {
	        	// The body is decoded as ISO-8859-1 with an 8-character buffer, and each line is
	        	// rejoined with "\n".
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
	            StringBuilder sb = new StringBuilder();
				String line = null;
	            // readLine strips line endings, and they are put back as "\n" so the text stays
	            // well formed JSON.
	            while ((line = reader.readLine()) != null)
	            {
	                sb.append(line + "\n");
	            }
	            is.close();
	            json = sb.toString();
	        }
	        catch (Exception e)
	        {
	            Log.e("Buffer Error", "Error converting result "+e.toString());
	        }
	        // try parse the string to a JSON object
	        try
	        {
	            // If parsing throws, jObj keeps its prior value, the empty object set when the
	            // field was created.
	            jObj = new JSONObject(json);
	            Log.e("test2", jObj.toString());
	        }
	        catch (JSONException e)
	        {
	        	Log.e("test2", jObj.toString());
	            Log.e("JSON Parser", "Error parsing data "+e.toString());
	        }
	        return jObj;
	    }
	}
	
	private void setupActionBar()
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	private TabHost getTabHost() 
	{
		return null;
	}
}

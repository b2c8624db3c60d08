/*
 * Collects a happy-hour entry from a form and sends it to a server as one GET request when the
 * send action is chosen. The entry holds a name, a description, start and end times, and a flag
 * for each weekday. onCreate binds the views, presets the picker hours and keeps the "ID" extra
 * from the launching intent. onOptionsItemSelected reads the form, cleans and encodes the text,
 * and builds the query. It then opens the connection on the calling thread and closes the activity
 * once a response stream opens.
 */
package com.lantanex.hh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Add extends Activity 
{	EditText nom;
	/**
	 * The id comes from the "ID" extra; if that extra is absent it is null, and string
	 * concatenation then sends the literal text "null" as the id parameter.
	 */
	String id,name,desc,on,off;
	CheckBox lundi,mardi,mercredi,vendredi,jeudi,samedi,dimanche;
	/**
	 * Each holds 1 when its weekday box is checked and 0 otherwise, and is sent as the matching
	 * lundi..dimanche parameter.
	 */
	int lun,mar,mer,jeu,ven,sam,dim;
	TimePicker tpHourMin1,tpHourMin2;
	EditText description;
	public ProgressDialog pgDiagWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		tpHourMin1 = (TimePicker) findViewById(R.id.timePicker1);
        tpHourMin1.setIs24HourView(true);
        // Only the hour is preset, so the minute keeps whatever the picker starts with.
        tpHourMin1.setCurrentHour(19);
        tpHourMin2 = (TimePicker) findViewById(R.id.timePicker2);
        tpHourMin2.setIs24HourView(true);
        tpHourMin2.setCurrentHour(21);
        nom = (EditText) findViewById(R.id.editText1);
        lundi=(CheckBox) findViewById(R.id.checkBox1);
        mardi=(CheckBox) findViewById(R.id.checkBox2);
        mercredi=(CheckBox) findViewById(R.id.checkBox3);
        jeudi=(CheckBox) findViewById(R.id.checkBox4);
        vendredi=(CheckBox) findViewById(R.id.checkBox5);
        samedi=(CheckBox) findViewById(R.id.checkBox6);
        dimanche=(CheckBox) findViewById(R.id.checkBox7);
        Intent intent = getIntent();
	    id = intent.getStringExtra("ID");
        description=(EditText) findViewById(R.id.editText3);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_add_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
			case R.id.action_send:
				// Both branches assign the flag, so a second send after unchecking a box sends 0
				// rather than a stale 1.
				if(lundi.isChecked())
				{
					lun=1;
				}
				else
				{
					lun=0;
				}
				if(mardi.isChecked())
				{
					mar=1;
				}
				else
				{
					mar=0;
				}
				if(mercredi.isChecked())
				{
					mer=1;
				}
				else
				{
					mer=0;
				}
				if(jeudi.isChecked())
				{
					jeu=1;
				}
				else
				{
					jeu=0;
				}
				if(vendredi.isChecked())
				{
					ven=1;
				}
				else
				{
					ven=0;
				}
				if(samedi.isChecked())
				{
					sam=1;
				}
				else
				{
					sam=0;
				}
				if(dimanche.isChecked())
				{
					dim=1;
				}
				else
				{
					dim=0;
				}
			
			// The time is hour and minute with no zero padding, so 19:05 is sent as "19:5"; these
			// values are not URL-encoded and the colon goes into the query as is.
			on=tpHourMin1.getCurrentHour()+":"+tpHourMin1.getCurrentMinute();
			off=tpHourMin2.getCurrentHour()+":"+tpHourMin2.getCurrentMinute();
			desc=description.getText()+"";
			name=nom.getText()+"";
			Log.d("nom :", name);
			Log.d("lundi :", lun+"");
			Log.d("mer :", mer+"");
			Log.d("on :", on );
			Log.d("desc :", desc);
			
			InputStream is = null;
			// Apostrophes are dropped before encoding, so "Chez l'Ami" becomes "Chez lAmi" and
			// then "Chez+lAmi".
			name = name.replaceAll("'", "");
			desc = desc.replaceAll("'", "");
			try {
			    name = URLEncoder.encode(name, "utf-8");
			    desc = URLEncoder.encode(desc, "utf-8");
			} catch (UnsupportedEncodingException e) {
			    // UTF-8 is a charset every Java platform must support, so this branch is not
			    // reached in practice; the text would stay unencoded if it were.
			    e.printStackTrace();
			}
			
			String url = "http://203.0.113.10/add.php?nom="+name+"&lundi="+lun+"&mardi="+mar+"&mercredi="+mer+"&jeudi="+jeu+"&vendredi="+ven+"&samedi="+sam+"&dimanche="+dim+"&on_bar="+on+"&off="+off+"&description="+desc+"&id="+id;
			Log.d("url", url);
			
			// The request runs on this thread: only the network check is lifted, so it is not refused
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
			try {
				URL url1 = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
				// Ten seconds to read and fifteen to connect; going past either throws
				// SocketTimeoutException, which is an IOException and lands in the catch below.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Starts the query
				conn.connect();
				is = conn.getInputStream();
				// Reached only when the response stream opened. On an IOException the form stays
				// open and a toast says the send failed.
				Toast.makeText(getApplicationContext(), "HappHour en attente de validation...", Toast.LENGTH_LONG).show();
				Add.this.finish();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Envoi impossible, réessayez plus tard", Toast.LENGTH_LONG).show();
			} finally {
				// The response body is never read; the stream is only closed here, whether or not
				// the activity finished.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Returning true marks the send item as handled, so the superclass does not see it.
			return true;
		
			default:
				return super.onOptionsItemSelected(item);
	    }
	}
}

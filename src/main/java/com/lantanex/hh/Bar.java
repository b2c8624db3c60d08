package com.lantanex.hh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

/**
 * Screen for a bar whose name arrives under MainActivity.EXTRA_BAR.
 */
public class Bar extends Activity
{
	TextView Bar;
	String nom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bar);
		Bar = (TextView) findViewById(R.id.Bar);
		Intent intent = getIntent();
		nom = intent.getStringExtra(MainActivity.EXTRA_BAR);
		Log.d("bar",nom);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bar, menu);
		// Returning true shows the inflated menu.
		return true;
	}

}

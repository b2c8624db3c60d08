/*
 * Reads the static field once in onCreate, so metro_tab must hold its value before this tab is
 * first created; a later change does not reach a tab that already exists.
 */
package com.lantanex.hh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Commentaires tab. Shows the bar's metro from BarDescription's static field.
 */
public class Tab3 extends Activity {
	
	TextView metrotext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.onglet3);
	    
	    metrotext = (TextView)findViewById(R.id.metrotext);
	    metrotext.setText(BarDescription.metro_tab);
	  }
	
}

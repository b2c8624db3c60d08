/*
 * Shows one bar's start and end time for each weekday. It reads fourteen strings that
 * BarDescription keeps in static fields and cuts each pair whose start is not the text "null" to
 * its first five characters. It then writes "Day  start - end" into that day's TextView. A day
 * whose start is "null" keeps its text from the layout. The cut values are written back to the
 * shared statics, so every other reader of those fields sees the shortened strings.
 */
package com.lantanex.hh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Tab2 extends Activity {
	
	TextView lundi;
	TextView mardi;
	TextView mercredi;
	TextView jeudi;
	TextView vendredi;
	TextView samedi;
	TextView dimanche;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.onglet2);
	    
	    lundi = (TextView)findViewById(R.id.lundi);
	    mardi = (TextView)findViewById(R.id.mardi);
	    mercredi = (TextView)findViewById(R.id.mercredi);
	    jeudi = (TextView)findViewById(R.id.jeudi);
	    vendredi = (TextView)findViewById(R.id.vendredi);
	    samedi = (TextView)findViewById(R.id.samedi);
	    dimanche = (TextView)findViewById(R.id.dimanche);
	    
	    // This tests for the text "null", not for a null reference. substring(0,5) turns e.g.
	    // 18:30:00 into 18:30 and needs both strings to be at least five characters long; only the
	    // start value is checked. Running onCreate again is harmless, because cutting a
	    // five-character string to five characters leaves it unchanged.
	    if (!BarDescription.lundi_on.equals("null")){
	    BarDescription.lundi_on=BarDescription.lundi_on.substring(0,5);
	    BarDescription.lundi_off=BarDescription.lundi_off.substring(0,5);
	    }
	    if (!BarDescription.mardi_on.equals("null")){
	    BarDescription.mardi_on=BarDescription.mardi_on.substring(0,5);
	    BarDescription.mardi_off=BarDescription.mardi_off.substring(0,5);
	    }
	    if (!BarDescription.mercredi_on.equals("null")){
	    BarDescription.mercredi_on=BarDescription.mercredi_on.substring(0,5);
	    BarDescription.mercredi_off=BarDescription.mercredi_off.substring(0,5);
	    }
	    if (!BarDescription.jeudi_on.equals("null")){
	    BarDescription.jeudi_on=BarDescription.jeudi_on.substring(0,5);
	    BarDescription.jeudi_off=BarDescription.jeudi_off.substring(0,5);
	    }
	    if (!BarDescription.vendredi_on.equals("null")){
	    BarDescription.vendredi_on=BarDescription.vendredi_on.substring(0,5);
	    BarDescription.vendredi_off=BarDescription.vendredi_off.substring(0,5);
	    }
	    if (!BarDescription.samedi_on.equals("null")){
	    BarDescription.samedi_on=BarDescription.samedi_on.substring(0,5);
	    BarDescription.samedi_off=BarDescription.samedi_off.substring(0,5);
	    }
	    if (!BarDescription.dimanche_on.equals("null")){
	    BarDescription.dimanche_on=BarDescription.dimanche_on.substring(0,5);
	    BarDescription.dimanche_off=BarDescription.dimanche_off.substring(0,5);
	    }
	    // The display pass runs after all the cutting, so each line shows the shortened values,
	    // e.g. "Lundi  18:30 - 20:00"; the same "null" test skips days without times.
	    if (!BarDescription.lundi_on.equals("null")){
	    	lundi.setText("Lundi  ".concat(BarDescription.lundi_on).concat(" - ").concat(BarDescription.lundi_off));
	    }
	    if (!BarDescription.mardi_on.equals("null")){
	    	mardi.setText("Mardi  ".concat(BarDescription.mardi_on).concat(" - ").concat(BarDescription.mardi_off));
	    }
	    if (!BarDescription.mercredi_on.equals("null")){
	    	mercredi.setText("Mercredi  ".concat(BarDescription.mercredi_on).concat(" - ").concat(BarDescription.mercredi_off));
	    }
	    if (!BarDescription.jeudi_on.equals("null")){
	    	jeudi.setText("Jeudi  ".concat(BarDescription.jeudi_on).concat(" - ").concat(BarDescription.jeudi_off));
	    }
	    if (!BarDescription.vendredi_on.equals("null")){
	    	vendredi.setText("Vendredi  ".concat(BarDescription.vendredi_on).concat(" - ").concat(BarDescription.vendredi_off));
	    }
	    if (!BarDescription.samedi_on.equals("null")){
	    	samedi.setText("Samedi  ".concat(BarDescription.samedi_on).concat(" - ").concat(BarDescription.samedi_off));
	    }
	    if (!BarDescription.dimanche_on.equals("null")){
	    	dimanche.setText("Dimanche  ".concat(BarDescription.dimanche_on).concat(" - ").concat(BarDescription.dimanche_off));
	    }
	    
	  }
	
}

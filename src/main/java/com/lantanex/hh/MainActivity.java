/*
 * Shows the bars listed for one weekday, above which sit that day's event title and text. onCreate
 * picks the day and the page address, then starts a chain of background tasks. DownloadTask
 * fetches the page and the event data. ListViewLoaderTask turns the page's JSON into a
 * SimpleAdapter whose column keys depend on the day. One ImageLoaderTask per row then caches that
 * row's image and swaps the file path into the row. The fields day, titre and texte are written
 * during the download and read when the list is shown, so day must be set before any task starts.
 */
package com.lantanex.hh;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lantanex.hh.library.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Filled by ListViewLoaderTask; each ImageLoaderTask later reads the adapter back from it to
	 * update a single row.
	 */
	ListView mListView;
    /**
     * Calendar.DAY_OF_WEEK value from jour(); it chooses the page address, which event pair is
     * shown and which hour and description keys the adapter binds.
     */
    int day;
    /**
     * Set only by the switch in onCreate and returned by the base adresse().
     */
    String strUrl;
    /**
     * Per-day event titles and texts; downloadUrl fills all fourteen from one event object and
     * copies only the current day's pair into titre and texte.
     */
    String titre_lundi,texte_lundi,titre_mardi,texte_mardi,titre_mercredi,texte_mercredi,
    titre_jeudi,texte_jeudi,titre_vendredi,texte_vendredi,titre_samedi,texte_samedi,
    titre_dimanche,texte_dimanche;
    /**
     * Shown above the list; they stay null when the event data is missing or lacks a key.
     */
    String titre,texte;
    URL urltitre;
    /**
     * Must be assigned before jour() is called, because the base jour() reads it.
     */
    Calendar calendar;
    TextView textView2;
    TextView textView3;
    /**
     * Static and overwritten by each bar click with the bar's name, which is then used as both
     * extra key and value; a reader has to look the extra up under this field's current value.
     */
    public static String EXTRA_BAR = "TEST";
	/**
	 * Indeterminate dialog opened in onCreate and dismissed only at the end of
	 * ListViewLoaderTask.onPostExecute.
	 */
	public ProgressDialog pgDiagWebView;
	
	/**
	 * The views are looked up before the tasks start, because the tasks' main-thread callbacks
	 * write to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		setupActionBar();
        
    	pgDiagWebView = ProgressDialog.show(this, "Chargement", "Patientez", true);
        
        calendar = Calendar.getInstance();
        // Every later day-dependent choice follows from this value; e.g. on a Wednesday it is
        // Calendar.WEDNESDAY, and the mercredi page, event pair and keys are used.
        day = jour(); 
        
        textView2 = (TextView)findViewById(R.id.textView2);
        textView3 = (TextView)findViewById(R.id.textView3);
        mListView = (ListView) findViewById(R.id.mListView);
        
        // With the base jour(), DAY_OF_WEEK is always one of these seven constants, so strUrl is
        // set before adresse() reads it.
        switch (day) {
        case  Calendar.MONDAY :
        	 strUrl="http://bars-live.example/lundi_live.php";
        	 break;
         case  Calendar.TUESDAY :
        	 strUrl="http://bars-live.example/mardi_live.php";
        	 break;
         case  Calendar.WEDNESDAY :
        	 strUrl="http://bars-live.example/mercredi_live.php";
        	 break;
         case  Calendar.THURSDAY :
        	 strUrl="http://bars-live.example/jeudi_live.php";
        	 break;
         case  Calendar.FRIDAY :
        	 strUrl="http://bars-live.example/vendredi_live.php";
        	 break;
         case  Calendar.SATURDAY :
        	 strUrl="http://bars-live.example/samedi_live.php";
        	 break;
         case  Calendar.SUNDAY :
        	 strUrl="http://bars-live.example/dimanche_live.php";
        	 break;
        }

        // The address comes from adresse() rather than strUrl, so a screen that overrides it loads
        // its own page; the downloaded body is then handed on to ListViewLoaderTask.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(adresse());
        
		}
	
	/** The weekday shown: today here, its own day in each day screen. */
	protected int jour() {
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/** The list's address: today's live page here, its day's page in each day screen. */
	protected String adresse() {
		return strUrl;
	}
	
	/** Parses the list: JSONParserlive here, its day's parser in each day screen. */
	protected List<HashMap<String, Object>> parse(JSONObject jObject) {
		return new JSONParserlive().parse(jObject);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activity_main_actions, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Day items open that day's screen, live opens this screen again and map opens HappyMap.
	 * Unknown ids return the framework's result.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_live: {
            	Live();
            break;}
            case R.id.action_lundi: {
            	Lundi();
            break;}
            case R.id.action_mardi: {
            	Mardi();
            break;}
            case R.id.action_mercredi: {
            	Mercredi();
            break;}
            case R.id.action_jeudi: {
            	Jeudi();
            break;}
            case R.id.action_vendredi: {
            	Vendredi();
            break;}
            case R.id.action_samedi: {
            	Samedi();
            break;}
            case R.id.action_dimanche: {
            	Dimanche();
            break;}
            case R.id.happy_map: {
            	Intent i = new Intent(this, HappyMap.class);
            startActivity(i);
            break;}
            // Finishing and relaunching with the same Intent creates a new instance, with a fresh
            // calendar, a new dialog and new download tasks.
            case R.id.action_refresh: {
                finish();
                startActivity(getIntent());
            break;}
            default: {
        	result = super.onOptionsItemSelected(item);
            break;}

        }
        return result;
    }
	
	private void Live()
    {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
    }
	
	private void Lundi()
    {
		Intent i = new Intent(this, Lundi.class);
		startActivity(i);
    }
	
	private void Mardi()
    {
		Intent i = new Intent(this, Mardi.class);
		startActivity(i);
    }
	
	private void Mercredi()
    {
		Intent i = new Intent(this, Mercredi.class);
		startActivity(i);
    }
	
	private void Jeudi()
    {
		Intent i = new Intent(this, Jeudi.class);
		startActivity(i);
    }
	
	private void Vendredi()
    {
		Intent i = new Intent(this, Vendredi.class);
		startActivity(i);
    }
	
	private void Samedi()
    {
		Intent i = new Intent(this, Samedi.class);
		startActivity(i);
    }
	
	private void Dimanche()
    {
		Intent i = new Intent(this, Dimanche.class);
		startActivity(i);
    }
	
	/**
	 * getActionBar() is used without a null check, so the theme must provide an action bar; the
	 * bar gets a fixed colour and no Up arrow.
	 */
	private void setupActionBar() {
        // Retrieve the Action Bar
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(
        Color.parseColor("#AA66CC")
                ));
    }
	
	
	/**
	 * Runs on DownloadTask's background thread. It reads the whole response into one string, then
	 * fetches the event JSON separately through JsonParser and fills the day fields. If reading
	 * the page fails, the exception is only logged and an empty string is returned.
	 */
	private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        try{
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine drops the line terminators, so the lines are joined with nothing between
            // them.
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("Exception while downloading url", e.toString());
        }finally{
            // Closing in finally releases the stream even when reading threw; on success
            // br.close() has already closed it.
            if(iStream != null){
                iStream.close();
            }
        }
        // The event request runs whether or not the page download succeeded.
        JsonParser jParser = new JsonParser();

        // Getting JSON from URL
        String json = jParser.getJSONFromUrl("http://bars-live.example/event.json");
        
        Log.e("Response: ", "> " + json);
        
        if(json != null){
            try{
                // getString throws when any key is missing, so one absent field skips every later
                // assignment and the day switch, leaving titre and texte unchanged.
                JSONObject jObj = new JSONObject(json).getJSONObject("event");
                titre_lundi = jObj.getString("titre_lundi");
                texte_lundi = jObj.getString("texte_lundi");
                titre_mardi = jObj.getString("titre_mardi");
                texte_mardi = jObj.getString("texte_mardi");
                titre_mercredi = jObj.getString("titre_mercredi");
                texte_mercredi = jObj.getString("texte_mercredi");
                titre_jeudi = jObj.getString("titre_jeudi");
                texte_jeudi = jObj.getString("texte_jeudi");
                titre_vendredi = jObj.getString("titre_vendredi");
                texte_vendredi = jObj.getString("texte_vendredi");
                titre_samedi = jObj.getString("titre_samedi");
                texte_samedi = jObj.getString("texte_samedi");
                titre_dimanche = jObj.getString("titre_dimanche");
                texte_dimanche = jObj.getString("texte_dimanche");
                
                Log.e("JSON", "> " + titre_lundi+texte_lundi+titre_mardi+texte_mardi+titre_mercredi+texte_mercredi+titre_jeudi+texte_jeudi+
                		titre_vendredi+texte_vendredi+titre_samedi+texte_samedi+titre_dimanche+texte_dimanche);
                
                // Copies the current day's pair; e.g. when day is Calendar.FRIDAY, titre_vendredi
                // and texte_vendredi are shown.
                switch (day) {
                case  Calendar.SUNDAY :
                	titre =  titre_dimanche;
                	texte = texte_dimanche;
                	break;
                case  Calendar.MONDAY :
                	titre =  titre_lundi;
                	texte = texte_lundi;
                	break;
                case  Calendar.TUESDAY :
                	titre =  titre_mardi;
                	texte = texte_mardi;
                	break;
                case  Calendar.WEDNESDAY :
                	titre =  titre_mercredi;
                	texte = texte_mercredi;
                	break;
                case  Calendar.THURSDAY :
                	titre =  titre_jeudi;
                	texte = texte_jeudi;
                	break;
                case  Calendar.FRIDAY :
                	titre =  titre_vendredi;
                	texte = texte_vendredi;
                	break;
                case  Calendar.SATURDAY :
                	titre =  titre_samedi;
                	texte = texte_samedi;
                	break;
                }
                
            }catch(JSONException e1){
                e1.printStackTrace();
            }
        }
        // Only the page body is returned; the event values reach the screen through the fields,
        // which ListViewLoaderTask.onPostExecute reads on the main thread after this task ends.
        return data;
    }
        
	// Class to download flag and update the specified item in the Listview
	private class ImageLoaderTask extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>>{
	    
		/**
		 * Expects one map holding flag_path and position. It downloads and decodes the image,
		 * writes it again as PNG into a cache file named after the row position, and returns a new
		 * map holding that file path under flag plus the position. Any failure returns null,
		 * including a bad URL, a missing flag_path or a stream that BitmapFactory cannot decode
		 * (the null bitmap then throws).
		 */
		@Override
	    protected HashMap<String, Object> doInBackground(HashMap<String, Object>... hm) {
	            InputStream iStream=null;
	            String imgUrl = (String)hm[0].get("flag_path");
	            int position = Integer.parseInt(hm[0].get("position").toString());
	            HashMap<String, Object> hmBitmap = null;
	            try {
	                URL url = new URL(imgUrl) ;
	                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	                urlConnection.connect();
	                iStream = urlConnection.getInputStream();
	                File cacheDirectory = getBaseContext().getCacheDir();
	                // The file name is keyed by row position, so two rows never share a file and a
	                // reload overwrites the same files.
	                File tmpFile = new File(cacheDirectory.getPath() + "/" + "wpta_"+position+".png");
	                FileOutputStream fOutStream = new FileOutputStream(tmpFile);
	                Bitmap b = BitmapFactory.decodeStream(iStream);
	                // PNG is lossless, so the quality argument has no effect here.
	                b.compress(Bitmap.CompressFormat.PNG, 100, fOutStream);
	                fOutStream.flush();
	                fOutStream.close();
	                hmBitmap = new HashMap<String, Object>();      
	                hmBitmap.put("flag", tmpFile.getPath());
	                hmBitmap.put("position", position);
	            } catch (Exception e1) {
	                 e1.printStackTrace();
	            }
	            return hmBitmap;
	    }
	    
		/**
		 * Runs on the main thread once per row. It stores the cached file path in the adapter's
		 * own row map; SimpleAdapter binds a String value to an ImageView as an image URI. The
		 * click listener is installed again after every row's task, with the same behaviour each
		 * time. With an empty list no image task runs, so no listener is ever set.
		 */
		@Override
	    protected void onPostExecute(HashMap<String, Object> result) {
	              final SimpleAdapter immutableAdapter = (SimpleAdapter) mListView.getAdapter();
	              // Download failed: the row keeps its placeholder image, and rows still open their bar
	              if (result != null) {
	                  String path = (String)result.get("flag");
	                  int position = Integer.parseInt(result.get("position").toString());
	            
	                  // SimpleAdapter.getItem returns the map held in its list, so this put
	                  // changes the row data that the next bind reads.
	                  HashMap<String, Object> mHashMap = (HashMap<String, Object>) immutableAdapter.getItem(position);
	                  mHashMap.put("flag", path);
	                  immutableAdapter.notifyDataSetChanged();
	              }

	              // Clicking an item opens the description of the bar
	              mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                  @Override
	                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                      // The name is taken from the row data, not from the clicked view.
	                      String nom_bar = ((HashMap<String, Object>) immutableAdapter.getItem(position)).get("nom").toString();
	                      
	                      // A row whose nom is exactly this text counts as not being a bar: it
	                      // shows a toast and opens nothing.
	                      if (nom_bar.equals("Pas d'Happy Hour en ce moment")){
	                    	  Toast.makeText(MainActivity.this, "Ceci n'est pas un bar", Toast.LENGTH_SHORT).show();
	                      }
	                      else{
	                    	  Intent intent = new Intent( MainActivity.this, BarDescription.class );
			                    // The static key is replaced before putExtra, so the extra's key
			                    // and value are both the bar's name.
			                    EXTRA_BAR=nom_bar;
			                    intent.putExtra(EXTRA_BAR, nom_bar);
			                    Log.d("bar", nom_bar);
			                    Log.d("xtra", EXTRA_BAR);
			                    startActivity(intent);
	                      }
	                  }
	              });
	    }
	}
	

	// Class downloading the json data of the day
	private class DownloadTask extends AsyncTask<String, Integer, String>{
		/**
		 * Stays null when downloadUrl throws, and that null is passed on to ListViewLoaderTask.
		 */
		String data = null;
	    
		@Override
	    protected String doInBackground(String... url) {
	        try{
	            data = downloadUrl(url[0]);
	        }catch(Exception e){
	            Log.d("Background Task",e.toString());
	        }
	        return data;
	    }
	    
		/**
		 * Runs on the main thread, where AsyncTask.execute must be called; the default executor
		 * runs these tasks one after another.
		 */
		@Override
	    protected void onPostExecute(String result) {             
	        ListViewLoaderTask listViewLoaderTask = new ListViewLoaderTask();
	        listViewLoaderTask.execute(result);
	    }
	}
	
	// Class to load Listview
	private class ListViewLoaderTask extends AsyncTask<String, Void, SimpleAdapter>{
	  /**
	   * Stays null when the body is null or not valid JSON; the parse call below then gets null,
	   * and any exception it throws leaves the list empty.
	   */
	  JSONObject jObject;
	    
		/**
		 * Builds the adapter off the main thread with five keys bound to the five views of list_v;
		 * the hour and description keys depend on day. E.g. on Tuesday a row's mardi_on, mardi_off
		 * and des_mardi fill the lundi_on, lundi_off and description views.
		 */
		@Override
	    protected SimpleAdapter doInBackground(String... strJson) {
	        try{
	            jObject = new JSONObject(strJson[0]);
	            parse(jObject);
	        }catch(Exception e){
	            Log.d("JSON Exception1",e.toString());
	        }
	        
	        // Stays empty when the page could not be read or parsed
	        List<HashMap<String, Object>> bar = new ArrayList<HashMap<String, Object>>();
	        
			try {
				bar = parse(jObject);
				} catch (Exception e) {
				Log.d("Exception",e.toString());
				}
	        
	        /** Keys used in Hashmap */
	        String[] from = {"nom","flag","lundi_on","lundi_off","description"};
	        
	        /** Ids of views in list_v */
	        int[] to = {R.id.nom,R.id.iv_flag,R.id.lundi_on,R.id.lundi_off,R.id.description};
	        
			// Instantiating an adapter to store each items
			// R.layout.list_v defines the layout of each item
			SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from, to);
					
			// The adapter built above already uses the Monday keys, so a day value outside these
			// cases still yields a working list.
			switch (day) {
            case  Calendar.SUNDAY :
            	String[] from_dim = {"nom","flag","dimanche_on","dimanche_off","des_dimanche"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_dim, to);
            	break;
            case  Calendar.MONDAY :
            	String[] from_lundi = {"nom","flag","lundi_on","lundi_off","description"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_lundi, to);
            	break;
            case  Calendar.TUESDAY :
            	String[] from_mardi = {"nom","flag","mardi_on","mardi_off","des_mardi"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_mardi, to);
            	break;
            case  Calendar.WEDNESDAY :
            	String[] from_mercredi = {"nom","flag","mercredi_on","mercredi_off","des_mercredi"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_mercredi, to);
            	break;
            case  Calendar.THURSDAY :
            	String[] from_jeudi = {"nom","flag","jeudi_on","jeudi_off","des_jeudi"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_jeudi, to);
            	break;
            case  Calendar.FRIDAY :
            	String[] from_vendredi = {"nom","flag","vendredi_on","vendredi_off","des_vendredi"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_vendredi, to);
            	break;
            case  Calendar.SATURDAY :
            	String[] from_samedi = {"nom","flag","samedi_on","samedi_off","des_samedi"};
			adapter = new SimpleAdapter(getBaseContext(), bar, R.layout.list_v, from_samedi, to);
            	break;
			}
			
	        return adapter;
	    }
	    
		/**
		 * Installs the adapter, shows the title and text that the download set, starts one image
		 * task per row and then closes the dialog without waiting for the images.
		 */
		@Override
	    protected void onPostExecute(SimpleAdapter adapter) {
	              // Setting adapter for the listview
	              mListView.setAdapter(adapter);
	              
	              // Setting the text on the text view
	              
	              textView2.setText(titre);
	              
           	  	  textView3.setText(texte);
	              
	              
	              Log.d("GetCount =", String.valueOf(adapter.getCount()));
	                
	              // Each row's map gets a flag_path and its position before its task starts. A row
	              // without flag_path gets a task that returns null, so its image stays as it is.
	              // Under the default serial executor, images load one after another in row order.
	              for(int i=0;i<adapter.getCount();i++){
	            	  // Getting a Hashmap from the adapter at the specified index
	                  HashMap<String, Object> hm = (HashMap<String, Object>) adapter.getItem(i);
	                  
	                  // Getting the url of the flag
	                  String imgUrl = (String)hm.get("flag_path");
	                   
	                  // Creating an instance of ImageLoaderTask to download the flag
	                  ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
	                    
	                  // Storing the url of the flag
	                  hm.put("flag_path", imgUrl);
	                    
	                  // Store the position of the listitem
	                  hm.put("position", i);
	                    
	                  // Starting the AsynTask
	                  imageLoaderTask.execute(hm);
	              }
	        
	             // Also reached when the list is empty, because the loop then runs zero times.
	             pgDiagWebView.dismiss();
	    }
	}
}

package com.velvilio.apps.phonehackerprank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

/**
 * Entering activity
 * 
 * Asks the user to accept the content before the main activity is opened
 */
public class EntryActivity extends Activity {
	
	private static final String CONTENT_PREFS_NAME = "com.velvilio.apps.phonehackerprank.ContentPrefs";
	private static final String CONTENT_PREFS_CONFIRM = "ContentConfirm";
	
	/**
	 * Waits about one second on a worker thread, then opens MainActivity. Nothing changes total,
	 * so the result is always 0.
	 */
	private class LoadContentTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... urls) {
        	long total = 0;
        	long startTime = System.currentTimeMillis();
	        // This spins on the clock rather than sleeping, so it keeps the worker thread busy for
	        // the whole second.
	        while ((System.currentTimeMillis() - startTime) < 1000) {
	        }
			return total;
        }
        
        @Override
        protected void onPostExecute(Long total) {
            //Switch to Main Activity
            startActivity(new Intent(getApplication(), MainActivity.class));
        	// finish() takes the entry screen off the back stack, so Back does not return to it.
        	finish();
        }
    }
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        if (getSharedPreferences(CONTENT_PREFS_NAME, MODE_PRIVATE).getBoolean(CONTENT_PREFS_CONFIRM, false))
        	new LoadContentTask().execute();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.entry, menu);
        return true;
    }
    
    //User accepts the content and passes the entry
    public void onAcceptContent(View v)
    {
    	//Accept content
    	SharedPreferences settings = getSharedPreferences(CONTENT_PREFS_NAME, MODE_PRIVATE);
    	if (settings != null)
    	{
    		SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean(CONTENT_PREFS_CONFIRM, true);
    		// commit() writes synchronously on the calling thread, which here is the UI thread.
    		editor.commit();
    	}
    	
		//Switch to Main Activity
		startActivity(new Intent(getApplication(), MainActivity.class));
    	finish();
    }
    
    //User declines the content and closes the app
    public void onDeclineContent(View v)
    {
    	//Decline content
    	SharedPreferences settings = getSharedPreferences(CONTENT_PREFS_NAME, MODE_PRIVATE);
    	if (settings != null)
    	{
    		SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean(CONTENT_PREFS_CONFIRM, false);
    		editor.commit();
    	}
    	
    	//Close entry activity
    	finish();
    }

}

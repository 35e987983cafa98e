/*
 * Runs the home screen: a console message, plus EXIT and HACK buttons. HACK moves to the target
 * state. EXIT first advances a counter in private SharedPreferences, then shows an AppBrain
 * interstitial and finishes the activity. Entering this state clears the chosen target and its
 * accepted flag, so every session through home starts without a target.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;

import com.appbrain.AppBrain;
import com.velvilio.apps.phonehackerprank.system.ManagerGroup.TYPE;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager.AREA_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BAR_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_STATE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_TYPE;

public class HomeState extends State {

	//================================================================================
	// Static members
	
	private static final String ADS_PREFS_NAME = "com.velvilio.apps.phonehackerprank.AdsPrefs";
	/**
	 * Key of the counter that is stored in the preferences file named above.
	 */
	private static final String ADS_PREFS_COUNTER = "AdsCounter";
	/**
	 * The counter cycles 0, 1, 2 and back to 0.
	 */
	private static final int ADS_COUNTER_CYCLE = 3;
	
	//================================================================================
	// Create&Destroy
	
	public HomeState(StateManager stateManager) { 
		super(stateManager); 
	}
	
	
	//================================================================================
	// Private inner classes
	
	private class WaitSomeTask extends AsyncTask<Long, Integer, Long> {

		/**
		 * Adds up all arguments as milliseconds, spins until that much wall-clock time has passed,
		 * and returns the sum. For example, arguments 500 and 250 spin for about 750 ms and return
		 * 750. No arguments give 0 and return at once.
		 */
		@Override
		protected Long doInBackground(Long... params) {
			long time = 0;
			for (int i=0; i<params.length; ++i) {
				time += params[i];
			}
			long start = System.currentTimeMillis();
			while ((System.currentTimeMillis() - start) < time);
			return time;
		}

		@Override
		protected void onPostExecute(Long result) {
		}
		
	}
	
	//================================================================================
	// Public state callbacks

	@Override
	public void action(int code) {
		switch (code) {
		case 1:	// EXIT
			Activity activity = ((Activity) stateManager.group.getContext());
			if (activity != null) {
				SharedPreferences settings = activity.getSharedPreferences(ADS_PREFS_NAME, Context.MODE_PRIVATE);
				if (settings != null) {
					// The stored value is taken modulo the cycle before use, so any out-of-range
					// value is brought back into range. A missing key counts as 0 and is written
					// as 1, and a stored 2 is written as 0.
					int counter = settings.getInt(ADS_PREFS_COUNTER, 0) % ADS_COUNTER_CYCLE;
					SharedPreferences.Editor editor = settings.edit(); 
					editor.putInt(ADS_PREFS_COUNTER, ((counter + 1) % ADS_COUNTER_CYCLE));
				    editor.commit();
				}
				// The interstitial is requested before finish so that the activity is still alive
				// when it is passed in.
				AppBrain.getAds().showInterstitial(activity);
				activity.finish();
			}
			break;
		case 2:	// HACK
			stateManager.switchState(StateManager.STATE.TARGET);
			break;
		}
	}

	@Override
	public void onEnable() {
		// Clearing the target makes TargetState show its pick prompt and keep CONTINUE inactive.
		stateManager.target_name = null;
		stateManager.target_accepted = false;
		ViewManager viewManager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (viewManager != null) {
			String message = "To navigate through the application use the bottom navigation bar.\n\n";
			message += "Press the \"hack\" button to continue.";
			viewManager.setPrimaryView("Home", BAR_TYPE.FINITE, Color.BLACK, AREA_TYPE.CONSOLE, message);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.EXIT, BUTTON_TYPE.HACK};
			BUTTON_STATE states[] = {BUTTON_STATE.ACTIVE, BUTTON_STATE.ACTIVE};
			viewManager.setNavigationView(buttons, states);			
		}
	}
	
}

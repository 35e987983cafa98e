package com.velvilio.apps.phonehackerprank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.appbrain.AppBrain;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.velvilio.apps.phonehackerprank.system.ManagerGroup;

/**
 * Main application activity
 * 
 * Manages global actions, loads the banner ad and initializes AppBrain
 */
public class MainActivity extends Activity {
	private ManagerGroup managers;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Use PixelFormat.RGBA_8888 for the window
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		//Create a new manager group
		managers = new ManagerGroup();
		managers.addManager(ManagerGroup.TYPE.VIEW);
		managers.addManager(ManagerGroup.TYPE.STATE);
		
		//Import banner
		adView = (AdView) findViewById(R.id.ad_banner);
	    
		// findViewById returns null when the layout has no such id; the ad request is skipped in
		// that case.
		if (adView != null) {
			//Load banner ad
			AdRequest adReq = new AdRequest();
	    	adView.loadAd(adReq);
	    }
	    
		//Initialize AppBrain service
		AppBrain.init(this);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		// This runs after onStart and before onResume, so managers load their state before
		// onResume binds them.
		super.onRestoreInstanceState(inState);
		
		//Load managers
		managers.onLoad(inState);
	}
	
	/**
	 * onPause undoes this in reverse order: it disables the managers, then unbinds them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//Bind and enable managers
		managers.onBind(this);
		managers.onEnable();
	}
	
	/**
	 * The managers write their state before the superclass saves the view hierarchy state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//Save managers
		managers.onSave(outState);
		
		//Continue with default behavior
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//Disable and unbind managers
		managers.onDisable();
		managers.onUnbind();
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
		
		//Destroy managers
		managers.onDestroy();
		
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.entry, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Redirect result to manager group
		managers.onSystemResult(getApplicationContext(), requestCode, resultCode, data);
	}
	
	//User clicked something
	public void onNavigationButtonClick(View v) {
		//Redirect input action to managers
		managers.onSystemInputAction(v.getId());
	}
	
	//Android back button event
	@Override
	public void onBackPressed() {
		//Redirect escape call to managers
		managers.onSystemEscape();
	}
}

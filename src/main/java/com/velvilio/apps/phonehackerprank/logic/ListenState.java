/*
 * Runs the listen screen. On entry it sets up a console area, creates a Handler on the entering
 * thread and starts a worker thread. Once a second the worker builds a random "listen" line and a
 * random "send" line and posts them to the console through that handler. The first post also sets
 * the console's gravity and text size. Leaving the state cancels the worker and nulls the handler,
 * so any post attempted after that is skipped.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;

import com.velvilio.apps.phonehackerprank.R;
import com.velvilio.apps.phonehackerprank.system.ManagerGroup.TYPE;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager.AREA_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BAR_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_STATE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_TYPE;
import com.velvilio.apps.phonehackerprank.views.ConsoleView;

import java.util.Random;

public class ListenState extends State {
	
	//================================================================================
	// Private members
	
	private ListenRunnable listenRunnable = null;
	/**
	 * Shared between the UI thread and the worker; every read by the worker copies it to a local
	 * first, so a null set by onDisable is seen and respected.
	 */
	private volatile Handler handler;
	
	//================================================================================
	// Create&Destroy
	
	public ListenState(StateManager stateManager) { 
		super(stateManager); 
	}
	
	//================================================================================
	// Private inner classes
	
	private class ListenRunnable implements Runnable {
		
		private volatile boolean canceled = false;
		
		private String target = null; 
		
		public ListenRunnable(String _target) {
			// A null target name is shown as "?UNKNOWN" in the generated lines.
			target = _target != null ? _target : "?UNKNOWN";
		}
		
		public void cancel() {
			canceled = true;
			// Removes posts that are queued but not yet run, so no console lines appear after
			// leaving.
			handler.removeCallbacksAndMessages(null);
		}
		
		public void run() {
			Random rng = new Random();
			
			// This one-time post switches the console to bottom gravity and 12-unit text before
			// the generated lines start to arrive.
			Handler current = handler;
			if (current != null) {
				current.post 
				(new Runnable() { 						
					public void run() {
						Activity activity = (Activity) stateManager.group.getContext();
						if (activity != null) {
							ConsoleView content = (ConsoleView) activity.findViewById(R.id.pw_console_content);
							if (content != null) {
								content.setGravity(Gravity.BOTTOM);
								content.setTextSize(12.0f);
							}
						}
					}
				});
			}
			
			while (!canceled) {
				long start = System.currentTimeMillis();
				while ((System.currentTimeMillis() - start) < 1000L);
				// The bit count ranges from 1 to 16. The listen latency ranges from 60 to 119 ms
				// and the send latency from 30 to 59 ms.
				final int size = rng.nextInt(16) + 1;
				final String in = "local > " + target + ": " 
						+ "listen -r " + size 
						+ " (" + (60 + rng.nextInt(60)) + " ms)\n";
				String data = "";
				for (int i=0; i<size; i++) {
					// Builds the random bit string one character at a time, so "size" 3 might give
					// "101".
					data += (rng.nextBoolean() ? 1 : 0);
				}
				final String out = "" + target + " > local: " 
						+ "send -d " + data
						+ " (" + (30 + rng.nextInt(30)) + " ms)\n";
				
				// Reread on every pass, so once onDisable has set it to null the loop stops
				// posting even before it sees the cancel.
				current = handler;
				if (current != null) {
					current.post 
					(new Runnable() { 						
						public void run() {
							Activity activity = (Activity) stateManager.group.getContext();
							if (activity != null) {
								ConsoleView content = (ConsoleView) activity.findViewById(R.id.pw_console_content);
								if (content != null) {
									content.addMessage(in);
									content.addMessage(out);
								}
							}
						}
					});
				}
			}
		}		
	};

	//================================================================================
	// Public state callbacks

	@Override
	public void action(int code) {
		switch (code) {
		case 1:	// DISCONNECT
			stateManager.switchState(StateManager.STATE.DISCONNECTING);
			break;
		}
	}

	@Override
	public void onEnable() {
		ViewManager viewManager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (viewManager != null) {
			viewManager.setPrimaryView(
				"Connected: Listen", 
				BAR_TYPE.INFINITE, Color.WHITE, 
				AREA_TYPE.CONSOLE, 
				"Receiving raw data...\n\n"
			);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.DISCONNECT};
			BUTTON_STATE states[] = {BUTTON_STATE.ACTIVE};
			viewManager.setNavigationView(buttons, states);			
			// Created before the thread starts because run reads it at once. The worker is only
			// started when a ViewManager exists.
			handler = new Handler();
			listenRunnable = new ListenRunnable(stateManager.target_name);
			new Thread(listenRunnable).start();
		}
	}
	
	@Override
	public void onDisable() {
		if (listenRunnable != null) {
			// Must run before handler is set to null, because cancel calls
			// removeCallbacksAndMessages on it.
			listenRunnable.cancel();
			listenRunnable = null;
		}
		handler = null;
	}
	
}

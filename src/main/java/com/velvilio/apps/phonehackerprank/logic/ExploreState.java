/*
 * Runs the explore screen, where a disk view reports folder and file taps back to this state. A
 * folder tap only records the path in the shared StateManager. A file tap starts a worker thread
 * that turns the file's data into a new string. The result is posted to a Handler, which stores
 * the name and text in StateManager and switches to the decoding state. Only the latest run
 * counts: each new tap, and leaving the state, cancels the previous run. onDisable also clears the
 * handler so that no late result is delivered.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;
import android.os.Handler;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup.TYPE;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager.AREA_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BAR_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_STATE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_TYPE;
import com.velvilio.apps.phonehackerprank.views.DiskView;

public class ExploreState extends State
implements DiskView.OnDiskAccessListener {
	
	//================================================================================
	// Private members
	
	private volatile Handler handler;
	
	//================================================================================
	// Create&Destroy
	
	public ExploreState(StateManager stateManager) { 
		super(stateManager); 
	}
	
	
	//================================================================================
	// Public callbacks 
	
	// Interface: DiskView.OnDiskAccessListener
	@Override
	public void onFolderAccess(String path) {
		// Only the path is stored here; onEnable reads it again the next time this state is
		// entered.
		stateManager.explore_path = path;
	}
	
	// Interface: DiskView.OnDiskAccessListener
	@Override
	public void onFileAccess(String name, String data) {
		
		// The no-argument Handler binds to the looper of the thread calling onFileAccess, and the
		// result runnable later runs on that thread. It is created lazily because onDisable sets
		// it to null.
		if (handler == null) {
			handler = new Handler();
		}
		
		// A later tap cancels the run of an earlier one, so the file tapped last is decoded.
		if (fileAccessRunnable != null) {
			fileAccessRunnable.cancel();
		}
		fileAccessRunnable = new FileAccessRunnable(name, data);
		
		new Thread(fileAccessRunnable).start();
	}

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
			// Slashes in the stored path are turned into underscores before being handed to the
			// disk area, for example "a/b" becomes "a_b". The value is null until a folder has
			// been visited.
			viewManager.setPrimaryView(
				"Connected: Explore", 
				BAR_TYPE.INFINITE, Color.WHITE, 
				AREA_TYPE.DISK, 
				stateManager.target_name, 
				stateManager.explore_path != null ? stateManager.explore_path.replace('/', '_') : null
			);
			// Registers this state as the disk listener so taps reach onFolderAccess and
			// onFileAccess; onDisable removes it again.
			viewManager.diskAttach(this);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.DISCONNECT};
			BUTTON_STATE states[] = {BUTTON_STATE.ACTIVE};
			viewManager.setNavigationView(buttons, states);
		}
	}
	
	@Override
	public void onDisable() {
		ViewManager viewManager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (viewManager != null) {
			// cancel dereferences handler, so it has to run before handler is cleared two lines
			// below.
			viewManager.diskDetach(this);
		}
		if (fileAccessRunnable != null) {
			fileAccessRunnable.cancel();
			fileAccessRunnable = null;
		}
		handler = null;
	}
	
	
	//================================================================================
	// Private inner classes
	
	private class FileAccessRunnable implements Runnable {
		
		/**
		 * Written by cancel on the UI thread and read by the worker loop and the posted runnable,
		 * hence volatile.
		 */
		private volatile boolean canceled = false; 
		
		private String name;
		private String data;
		
		public FileAccessRunnable(String _name, String _data) {
			name = _name;
			data = _data;
		}
		
		public void cancel() { 
			canceled = true;
			// Drops every pending post on the shared handler, including a result from an earlier
			// run that has not yet executed.
			handler.removeCallbacksAndMessages(null);
		}
		
		public void run() {
			int i = 0;
			int len = data.length();
			String file = data;
			// Makes at most one pass per character of data, checks for cancellation each time, and
			// stops early once the text grows past 1024 characters.
			while (i < len) {
				if (canceled) {
					return;
				}
				// Prepends "0" on even passes and "1" on odd ones, then applies the six
				// substitutions in order, each on the output of the previous one. For example,
				// data "1" gives "01" after pass 0, which none of the patterns match.
				file = (i % 2 + file)
					.replace("000", "1010")
					.replace("001", "1100")
					.replace("011", "1001")
					.replace("100", "0110")
					.replace("110", "0011")
					.replace("111", "0101");
				// Only when the data character at this pass is '0', pairs are shortened further:
				// "11" becomes "0" and then "00" becomes "1".
				if (data.charAt(i) == '0') {
					 file = file
						.replace("11", "0")
						.replace("00", "1");
				}
				// The prefix is at most three characters long, and shorter when data itself is
				// shorter. A prefix of "100" appends a tab and "001" appends a space.
				String subfile = file.substring(0, Math.min(3, len));
				if (subfile.equals("100")) {
					file +=	"\t";
				} else if (subfile.equals("001")) {
					file += " ";
				}
				if (1024 < file.length()) {
					break;
				}
				i++;
			}
			final String finalFile = file;
			// onDisable sets handler to null, so a run that finishes after leaving the state posts
			// nothing, and a post that a cancel comes before does nothing.
			Handler current = handler;
			if (current != null) {
				current.post
				(new Runnable() {
					public void run() {
						// Rechecked on the UI thread because a cancel may arrive after the post
						// but before this runs.
						if (canceled) {
							return;
						}
						stateManager.file_name = name;
						stateManager.file_content = finalFile;
						stateManager.switchState(StateManager.STATE.DECODING);
					}
				});
			}
		}
	};
	/**
	 * Holds the most recent run so that a new tap or onDisable can cancel it.
	 */
	private FileAccessRunnable fileAccessRunnable;
	
}

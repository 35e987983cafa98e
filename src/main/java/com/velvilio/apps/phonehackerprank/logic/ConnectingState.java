/*
 * Connection step. onEnable shows a secondary view with Cancel ACTIVE and OK in state NONE, then
 * queues ProgressAction steps that depend on the mode on the ViewManager's background progress.
 * onUpdate stores the result it receives as target_connected and onDisable cancels the background
 * progress. action leads back to CONNECT, or on to LISTEN or EXPLORE.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.tools.Time;

public class ConnectingState extends State {
	
	public ConnectingState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void action(int id) {
		//Check the action
		switch (id) {
			case 1: //Cancel button
				stateManager.switchState(StateManager.STATE.CONNECT);
				break;
			case 2: //OK button
				// OK moves on only for modes 1 and 2; with mode 0 or 3 nothing happens and the
				// state stays.
				switch (stateManager.connect_mode) {
					case 1:	//Listen
						stateManager.switchState(StateManager.STATE.LISTEN);
						break;
					case 2: //Explore
						stateManager.switchState(StateManager.STATE.EXPLORE);
						break;
				}
				break;
		}
	}

	@Override
	public void onEnable() {
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			viewManager.setSecondaryView("Preparing", ViewManager.BAR_TYPE.INFINITE, Color.BLACK);
			viewManager.setNavigationView(new ViewManager.BUTTON_TYPE[]{ViewManager.BUTTON_TYPE.CANCEL, ViewManager.BUTTON_TYPE.OK}, new ViewManager.BUTTON_STATE[]{ViewManager.BUTTON_STATE.ACTIVE, ViewManager.BUTTON_STATE.NONE});
			
			//Update progress
			switch (stateManager.connect_mode) {
				// Mode 1 queues two steps, mode 2 three and mode 3 two. Mode 0 queues none, so
				// only the secondary view set above appears.
				case 1:	//Listen mode
					viewManager.updateProgressInBackground(viewManager.new ProgressAction("Binding", false, Time.getProgressTime(4), 0.85f), viewManager.new ProgressAction("Connecting", false, Time.getProgressTime(9), 0.8f));
					break;
				case 2: //Explore mode
					viewManager.updateProgressInBackground(viewManager.new ProgressAction("Authenticating", false, Time.getProgressTime(5), 0.85f), viewManager.new ProgressAction("Authorizing", false, Time.getProgressTime(10), 0.8f), viewManager.new ProgressAction("Connecting", false, Time.getProgressTime(9), 0.75f));
					break;
				case 3:
					viewManager.updateProgressInBackground(viewManager.new ProgressAction("Requesting", false, Time.getProgressTime(6), 0.85f), viewManager.new ProgressAction("Connecting", false, Time.getProgressTime(17), 0.8f));
					break;
			}
		}
	}

	@Override
	public void onUpdate(boolean result) {
		// DisconnectingState sets this flag back to false after a true result.
		stateManager.target_connected = result;
	}

	@Override
	public void onDisable() {
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			// Cancels whatever progress onEnable queued.
			viewManager.cancelProgressInBackground();
		}
	}

}

/*
 * Decoding step of the explore flow. onEnable shows a secondary view and queues a single
 * 'Decoding' ProgressAction, onUpdate stores the result as stateManager.file_decoded, and
 * onDisable cancels the progress. Cancel returns to EXPLORE and OK moves on to FILE.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.tools.Time;

public class DecodingState extends State {
	
	public DecodingState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void action(int id) {
		//Check the action
		switch (id) {
			// Other ids are ignored.
			case 1: //Cancel button
				stateManager.switchState(StateManager.STATE.EXPLORE);
				break;
			case 2: //OK button
				stateManager.switchState(StateManager.STATE.FILE);
				break;
		}
	}

	@Override
	public void onEnable() {
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			viewManager.setSecondaryView("Preparing", ViewManager.BAR_TYPE.INFINITE, Color.BLACK);
			viewManager.setNavigationView(new ViewManager.BUTTON_TYPE[]{ViewManager.BUTTON_TYPE.CANCEL, ViewManager.BUTTON_TYPE.OK}, new ViewManager.BUTTON_STATE[]{ViewManager.BUTTON_STATE.ACTIVE, ViewManager.BUTTON_STATE.NONE});
			// This is the only ProgressAction here built with true as its second argument; the
			// connect and disconnect steps pass false.
			viewManager.updateProgressInBackground(viewManager.new ProgressAction("Decoding", true, Time.getProgressTime(21), 0.75f));
		}
	}

	@Override
	public void onUpdate(boolean result) {
		// file_decoded takes whatever result arrives, so a false result overwrites an earlier true
		// one.
		stateManager.file_decoded = result;
	}

	@Override
	public void onDisable() {
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			viewManager.cancelProgressInBackground();
		}
	}

}

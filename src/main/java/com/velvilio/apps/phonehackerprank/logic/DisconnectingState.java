/*
 * Disconnect step. It shows a secondary view with Cancel INACTIVE and OK in state NONE, runs one
 * 'Disconnecting' progress action, and on a true result clears the connection mode and flag. OK
 * leads back to CONNECT, and onDisable clears explore_path.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.tools.Time;

public class DisconnectingState extends State {
	
	public DisconnectingState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void action(int id) {
		//Check the action
		switch (id) {
			// Only id 2 is handled, and Cancel is shown INACTIVE, so id 1 does nothing here.
			case 2: //OK button
				stateManager.switchState(StateManager.STATE.CONNECT);
				break;
		}
	}

	@Override
	public void onEnable() {
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			viewManager.setSecondaryView("Preparing", ViewManager.BAR_TYPE.INFINITE, Color.BLACK);
			viewManager.setNavigationView(new ViewManager.BUTTON_TYPE[]{ViewManager.BUTTON_TYPE.CANCEL, ViewManager.BUTTON_TYPE.OK}, new ViewManager.BUTTON_STATE[]{ViewManager.BUTTON_STATE.INACTIVE, ViewManager.BUTTON_STATE.NONE});
			viewManager.updateProgressInBackground(viewManager.new ProgressAction("Disconnecting", false, Time.getProgressTime(2), 1.0f));
		}
	}

	@Override
	public void onUpdate(boolean result) {
		// A false result leaves connect_mode and target_connected unchanged. A true result resets
		// them, so ConnectState asks for a mode again and turns Continue off.
		if (result) {
			stateManager.connect_mode = 0;
			stateManager.target_connected = false;
		}
	}

	@Override
	public void onDisable() {
		// explore_path is cleared whatever the result was, before the progress is cancelled.
		stateManager.explore_path = null;
		
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			viewManager.cancelProgressInBackground();
		}
	}

}

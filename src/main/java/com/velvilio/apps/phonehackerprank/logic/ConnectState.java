/*
 * Hub screen before connecting. onEnable describes the current stateManager.connect_mode and turns
 * Continue on only once a mode is set. action sends ids 1, 2 and 3 to SEARCH, CONNECT_MODE or
 * CONNECTING.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;

public class ConnectState extends State {
	
	public ConnectState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void action(int id) {
		//Check the action
		switch (id) {
			// Ids outside 1 to 3 are ignored and the state stays as it is.
			case 1: //Back button
				stateManager.switchState(StateManager.STATE.SEARCH);
				break;
			case 2: //Connect button
				stateManager.switchState(StateManager.STATE.CONNECT_MODE);
				break;
			case 3: //Continue button
				stateManager.switchState(StateManager.STATE.CONNECTING);
				break;
		}
	}

	@Override
	public void onEnable() {
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			String msg = "The application is ready to connect to the target.\n\n";
			// Mode 0 means no mode chosen yet. Mode 1 reads Listen and every other nonzero mode
			// reads Explore, so mode 2 gives 'Connection mode: Explore'.
			if (stateManager.connect_mode == 0) { msg += "Press the \"connect\" button to select the connection mode."; }
			else { msg += "Connection mode: "; if (stateManager.connect_mode == 1) { msg += "Listen"; } else { msg += "Explore"; } msg += "\n\nPress the \"connect\" button to change the connection mode or continue."; }
			viewManager.setPrimaryView("Connect", ViewManager.BAR_TYPE.FINITE, Color.BLACK, ViewManager.AREA_TYPE.CONSOLE, msg);
			// Continue is INACTIVE while connect_mode is 0, the value DisconnectingState restores
			// after a true result.
			viewManager.setNavigationView(new ViewManager.BUTTON_TYPE[]{ViewManager.BUTTON_TYPE.BACK, ViewManager.BUTTON_TYPE.CONNECT, ViewManager.BUTTON_TYPE.CONTINUE}, new ViewManager.BUTTON_STATE[]{ViewManager.BUTTON_STATE.ACTIVE, ViewManager.BUTTON_STATE.ACTIVE, stateManager.connect_mode == 0 ? ViewManager.BUTTON_STATE.INACTIVE : ViewManager.BUTTON_STATE.ACTIVE});
		}
	}

}

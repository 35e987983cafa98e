/*
 * Screen where the user picks a connection mode. onEnable shows the explanation and three active
 * buttons: BACK, CONNECT_LISTEN and CONNECT_EXPLORE. action records the choice in
 * stateManager.connect_mode and then returns to the CONNECT state.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;

public class ConnectModeState extends State {
	
	public ConnectModeState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void action(int id) {
		//Check the action
		switch (id) {
			// Id 2 sets mode 1 and id 3 sets mode 2; any other id, such as back, leaves
			// connect_mode unchanged.
			case 2: //Listen button
				stateManager.connect_mode = 1;
				break;
			case 3: //Explore button
				stateManager.connect_mode = 2;
				break;
		}
		
		// Every id ends here, so ConnectState shows the newly chosen mode, or the previous one
		// after back.
		stateManager.switchState(StateManager.STATE.CONNECT);
	}

	@Override
	public void onEnable() {
		// Without a VIEW manager in the group, enabling this state draws nothing.
		ViewManager viewManager = (ViewManager) stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if (viewManager != null) {
			viewManager.setPrimaryView("Connection mode", ViewManager.BAR_TYPE.FINITE, Color.BLACK, ViewManager.AREA_TYPE.CONSOLE, "Choose one of the two available connection modes:\n\n - listen\n - explore\n\nListening allows you to receive raw data coming from the target and exploring grants you access to the target's data system.");
			viewManager.setNavigationView(new ViewManager.BUTTON_TYPE[]{ViewManager.BUTTON_TYPE.BACK, ViewManager.BUTTON_TYPE.CONNECT_LISTEN, ViewManager.BUTTON_TYPE.CONNECT_EXPLORE}, new ViewManager.BUTTON_STATE[]{ViewManager.BUTTON_STATE.ACTIVE, ViewManager.BUTTON_STATE.ACTIVE, ViewManager.BUTTON_STATE.ACTIVE});
		}

	}

}

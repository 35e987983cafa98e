/*
 * Shows the search screen for the chosen target and its search mode, with BACK, SEARCH and
 * CONTINUE buttons. These go to the target, search-mode and searching states. CONTINUE stays
 * inactive until a mode has been picked. Entering also resets the StateManager connect_mode to 0.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup.TYPE;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager.AREA_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BAR_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_STATE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_TYPE;

public class SearchState extends State {

	//================================================================================
	// Create&Destroy
	
	public SearchState(StateManager stateManager) { 
		super(stateManager); 
	}
	
	
	//================================================================================
	// Public state callbacks

	@Override
	public void action(int code) {
		switch (code) {
		case 1:	// BACK
			stateManager.switchState(StateManager.STATE.TARGET);
			break;
		case 2:	// SEARCH
			stateManager.switchState(StateManager.STATE.SEARCH_MODE);
			break;
		case 3:	// CONTINUE
			stateManager.switchState(StateManager.STATE.SEARCHING);
			break;
		}
	}

	@Override
	public void onEnable() {
		// Cleared on every entry, including when coming back from the searching state.
		stateManager.connect_mode = 0;
		ViewManager manager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (manager != null) {
			String message = "Target: " + stateManager.target_name + "\n\n";
			// Mode 0 means no mode has been chosen yet. SearchModeState only ever sets 1, 2 or 3.
			if (stateManager.search_mode == 0) {
				message += "The application needs to find your target before any further actions.\n\n" + 
					"Press the \"search\" button to select the search mode.";
			} else {
				message += "Search mode: ";
				if (stateManager.search_mode == 1) {
					message += "Quick";
				} else if (stateManager.search_mode == 2) {
					message += "Normal";
				} else {
					message += "Full";
				}
				message += "\n\n" + 
					"Press the \"search\" button to change the search mode.";
			}
			manager.setPrimaryView("Search", BAR_TYPE.FINITE, Color.BLACK, AREA_TYPE.CONSOLE, message);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.BACK, BUTTON_TYPE.SEARCH, BUTTON_TYPE.CONTINUE};
			BUTTON_STATE states[] = {
				BUTTON_STATE.ACTIVE, 
				BUTTON_STATE.ACTIVE, 
				stateManager.search_mode == 0 ? BUTTON_STATE.INACTIVE : BUTTON_STATE.ACTIVE
			};
			manager.setNavigationView(buttons, states);
		}
	}
	
}

/*
 * Shows the search-mode menu, with buttons for back, quick, normal and full. A mode button stores
 * search_mode 1, 2 or 3 and clears target_found, so the next search is simulated afresh. Every
 * action, including BACK, then returns to the search state.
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

public class SearchModeState extends State {

	//================================================================================
	// Create&Destroy
	
	public SearchModeState(StateManager stateManager) 
	{ 
		super(stateManager); 
	}
	
	
	//================================================================================
	// Public state callbacks

	@Override
	public void action(int code) {
		// Code 1 (BACK) matches no case, so search_mode and target_found keep their earlier
		// values.
		switch (code) {
		case 2:	// QUICK
			stateManager.search_mode = 1;
			stateManager.target_found = false;
			break;
		case 3:	// NORMAL
			stateManager.search_mode = 2;
			stateManager.target_found = false;
			break;
		case 4:	// FULL
			stateManager.search_mode = 3;
			stateManager.target_found = false;
			break;
		}
		// Runs for every code, so the mode buttons and BACK all end up in the search state.
		stateManager.switchState(StateManager.STATE.SEARCH);
	}

	@Override
	public void onEnable() {
		ViewManager manager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (manager != null) {
			String message = 
				"Choose one of the three search modes:\n\n" + 
				" - quick\n" +
				" - normal\n" +
				" - full\n\n" + 
				"The faster mode you choose the higher chance of failure applies.";
			manager.setPrimaryView("Search mode", BAR_TYPE.FINITE, Color.BLACK, AREA_TYPE.CONSOLE, message);
			// The button order gives the action codes: BACK 1, quick 2, normal 3, full 4.
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.BACK, BUTTON_TYPE.SEARCH_QUICK, BUTTON_TYPE.SEARCH_NORMAL, BUTTON_TYPE.SEARCH_FULL};
			BUTTON_STATE states[] = {BUTTON_STATE.ACTIVE, BUTTON_STATE.ACTIVE, BUTTON_STATE.ACTIVE, BUTTON_STATE.ACTIVE};
			manager.setNavigationView(buttons, states);
		}
	}
	
}

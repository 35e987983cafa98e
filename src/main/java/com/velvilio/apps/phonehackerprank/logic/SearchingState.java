/*
 * Simulates a target search. It shows a secondary view with CANCEL and OK buttons, and OK starts
 * in the NONE state. It then hands a ProgressAction to the ViewManager, whose duration and final
 * value depend on search_mode and on whether the target was found before. The boolean that arrives
 * through onUpdate is kept as target_found. Leaving the state cancels the background progress.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup.TYPE;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BAR_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_STATE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_TYPE;
import com.velvilio.apps.phonehackerprank.tools.Time;

public class SearchingState extends State {

	//================================================================================
	// Create&Destroy
	
	public SearchingState(StateManager stateManager) 
	{ 
		super(stateManager); 
	}
	
	
	//================================================================================
	// Public state callbacks

	@Override
	public void action(int code) {
		switch (code) {
		case 1:	// CANCEL
			stateManager.switchState(StateManager.STATE.SEARCH);
			break;
		case 2:	// OK
			stateManager.switchState(StateManager.STATE.CONNECT);
			break;
		}
	}

	@Override
	public void onEnable() {
		ViewManager manager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (manager != null) {
			manager.setSecondaryView(
				"Searching", 
				BAR_TYPE.INFINITE, Color.BLACK
			);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.CANCEL, BUTTON_TYPE.OK};
			BUTTON_STATE states[] = {BUTTON_STATE.ACTIVE, BUTTON_STATE.NONE};
			manager.setNavigationView(buttons, states);
			
			// NOTE: This section is used only for modelling the operation
			if (!stateManager.target_found) {
				// The last argument is 0.45 + 0.275 × (mode − 1): 0.45 for quick, 0.725 for normal
				// and 1.0 for full. The time argument is getProgressTime of 8, 16 or 24.
				float chance = 0.45f;
				manager.updateProgressInBackground(
					manager.new ProgressAction(
						"Searching", 
						true, 
						Time.getProgressTime(8 * stateManager.search_mode), 
						chance + (1 - chance) / 2.0f * (stateManager.search_mode - 1)
					)
				);				
			} else {
				// Once a target has been found, a repeat search uses a fixed 1000 and a value of
				// 1.00.
				manager.updateProgressInBackground(
					manager.new ProgressAction("Searching", true, 1000, 1.00f)
				);
			}
		}
	}
	
	@Override
	public void onUpdate(boolean result) {
		// Kept in StateManager so that a later entry, or SearchModeState clearing it, decides
		// which branch onEnable takes.
		stateManager.target_found = result;
	}
	
	@Override
	public void onDisable() {
		ViewManager viewManager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (viewManager != null) {
			// Stops the running progress so it does not outlive this state.
			viewManager.cancelProgressInBackground();
		}
	}

}

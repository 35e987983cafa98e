/*
 * Shows one file as console text, titled with the explore path and file name, with a single BACK
 * button that returns to the explore state. While it is shown it sets the StateManager file_open
 * flag. On leaving, it clears that flag and the file name, content and decoded flag, so the next
 * file shown starts from empty fields.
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

public class FileState extends State {
	
	//================================================================================
	// Create&Destroy
	
	public FileState(StateManager stateManager) { 
		super(stateManager); 
	}
	
	
	//================================================================================
	// Public state callbacks

	@Override
	public void action(int code) {
		switch (code) {
		case 1:	// BACK
			stateManager.switchState(StateManager.STATE.EXPLORE);
			break;
		}
	}

	@Override
	public void onEnable() {
		stateManager.file_open = true;
		ViewManager viewManager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (viewManager != null) {
			// The title joins explore_path and file_name with "/"; file_content is the text that
			// ExploreState stored before switching away.
			viewManager.setPrimaryView(
				stateManager.explore_path + "/" + stateManager.file_name, 
				BAR_TYPE.FINITE, 
				Color.BLACK, 
				AREA_TYPE.CONSOLE,
				stateManager.file_content
			);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.BACK};
			BUTTON_STATE states[] = {BUTTON_STATE.ACTIVE};
			viewManager.setNavigationView(buttons, states);
		}
	}
	
	@Override
	public void onDisable() {
		stateManager.file_open = false;
		stateManager.file_name = null;
		stateManager.file_content = null;
		// Reset together with the other file fields so a later file does not inherit the decoded
		// flag.
		stateManager.file_decoded = false;
	}
	
}

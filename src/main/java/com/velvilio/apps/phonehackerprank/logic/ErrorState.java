/*
 * A state whose action, onEnable and onDisable all do nothing, so no button id leads out of it
 * from here.
 */
package com.velvilio.apps.phonehackerprank.logic;

import com.velvilio.apps.phonehackerprank.system.StateManager;

public class ErrorState extends State {
	
	public ErrorState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void action(int id) {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

}

/*
 * Runs the targeting step of the screen flow. On enable it shows a Targeting screen with Cancel
 * and OK buttons and starts two timed progress phases, Verifying then Accepting. When progress
 * completes, onUpdate records the target as accepted in the StateManager's shared fields.
 * onDisable cancels any progress still running.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.graphics.Color;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.tools.Time;

public class TargetingState extends State
{
	public TargetingState(StateManager state_manager){ super(state_manager); }
	/**
	 * Action 1 comes from the first navigation button or from escape, both mapped by StateManager,
	 * and 2 comes from the second button; other values are ignored.
	 */
	public void action(int action)
	{
		switch(action)
		{
		case 1:
			stateManager.switchState(StateManager.STATE.TARGET);
			break;
		case 2:
			stateManager.switchState(StateManager.STATE.SEARCH);
			break;
		}
	}
	/**
	 * Accepts only a non-null string of 9 to 14 characters inclusive, so a 10-character number
	 * passes and an 8-character one fails.
	 */
	private boolean verifyPhoneNumber(final String phone_number)
	{
		if(phone_number == null)
			return false;
		final int phone_length = phone_number.length();
		if(phone_length < 9 || phone_length > 14)
			return false;
		// non-digit characters are checked but not rejected
		for(int n = 0; n < phone_length; n++)
			if(!Character.isDigit(phone_number.charAt(n)))
			{
			}
		return true;
	}
	public void onEnable()
	{
		final ViewManager vm = (ViewManager)stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if(vm != null)
		{
			vm.setSecondaryView("Targeting", ViewManager.BAR_TYPE.INFINITE, Color.BLACK);
			final ViewManager.BUTTON_TYPE[] buttons = {ViewManager.BUTTON_TYPE.CANCEL, ViewManager.BUTTON_TYPE.OK};
			final ViewManager.BUTTON_STATE[] states = {ViewManager.BUTTON_STATE.ACTIVE, ViewManager.BUTTON_STATE.NONE};
			vm.setNavigationView(buttons, states);
			// Only the first run depends on verifyPhoneNumber, which makes the Verifying phase
			// pass 0f instead of 1f when the number fails; a target already accepted replays both
			// phases at 500 ms each.
			if(!stateManager.target_accepted)
				vm.updateProgressInBackground(vm.new ProgressAction("Verifying", false, Time.getProgressTime(2), verifyPhoneNumber(stateManager.target_name) ? 1f : 0f), vm.new ProgressAction("Accepting", false, Time.getProgressTime(3), 1f));
			else
				vm.updateProgressInBackground(vm.new ProgressAction("Verifying", false, 500L, 1f), vm.new ProgressAction("Accepting", false, 500L, 1f));
		}
	}
	public void onUpdate(boolean is_progress_completed)
	{
		// Resetting target_found and search_mode keeps search results from an earlier target from
		// carrying over.
		if(is_progress_completed)
		{
			stateManager.target_accepted = true;
			stateManager.target_found = false;
			stateManager.search_mode = 0;
		}
	}
	public void onDisable()
	{
		final ViewManager vm = (ViewManager)stateManager.group.getManager(ManagerGroup.TYPE.VIEW);
		if(vm != null)
			vm.cancelProgressInBackground();
	}
}

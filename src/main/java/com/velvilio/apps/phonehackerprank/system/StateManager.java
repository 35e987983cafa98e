/*
 * Drives a screen-flow state machine that holds one current State and builds a fresh one on every
 * switchState. It keeps the shared fields that states read and write to pass data between steps.
 * Navigation button ids become small action numbers and escape becomes action 1, each forwarded to
 * the current state. Enable, disable and progress results from updateState pass through to the
 * current state.
 */
package com.velvilio.apps.phonehackerprank.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvilio.apps.phonehackerprank.R;
import com.velvilio.apps.phonehackerprank.logic.ConnectModeState;
import com.velvilio.apps.phonehackerprank.logic.ConnectState;
import com.velvilio.apps.phonehackerprank.logic.ConnectingState;
import com.velvilio.apps.phonehackerprank.logic.DecodingState;
import com.velvilio.apps.phonehackerprank.logic.DisconnectingState;
import com.velvilio.apps.phonehackerprank.logic.ErrorState;
import com.velvilio.apps.phonehackerprank.logic.ExploreState;
import com.velvilio.apps.phonehackerprank.logic.FileState;
import com.velvilio.apps.phonehackerprank.logic.HomeState;
import com.velvilio.apps.phonehackerprank.logic.ListenState;
import com.velvilio.apps.phonehackerprank.logic.SearchModeState;
import com.velvilio.apps.phonehackerprank.logic.SearchState;
import com.velvilio.apps.phonehackerprank.logic.SearchingState;
import com.velvilio.apps.phonehackerprank.logic.State;
import com.velvilio.apps.phonehackerprank.logic.TargetState;
import com.velvilio.apps.phonehackerprank.logic.TargetingState;

public class StateManager extends Manager
{
	public static enum STATE
	{
		NONE, HOME,
		TARGET, TARGETING,
		SEARCH, SEARCH_MODE, SEARCHING,
		CONNECT, CONNECT_MODE, CONNECTING,
		LISTEN,
		EXPLORE,
		DISCONNECTING,
		DECODING,
		FILE,
		ERROR
	}
	
	// attributes
	private State currentState;
	
	// target
	public String target_name = null;
	/**
	 * Set by TargetingState when its progress completes; while true, its later runs use two short
	 * 500 ms phases.
	 */
	public boolean target_accepted = false;
	/**
	 * TargetingState resets this to 0, and target_found to false, on acceptance.
	 */
	public int search_mode = 0;
	public boolean target_found = false;
	
	// exploration
	public int connect_mode = 0;
	public boolean target_connected = false;
	public String explore_path = null;
	
	// decoding
	public boolean file_decoded = false;
	public String file_name = null, file_content = null;
	
	// viewing
	public boolean file_open = false;
	
	// --------------------------------------------------
	// manager base functionality
	// --------------------------------------------------
	public StateManager(ManagerGroup manager_group)
	{
		super(manager_group);
		this.type = ManagerGroup.TYPE.STATE;
	}
	
	// --------------------------------------------------
	// system and lifecycle input actions
	// --------------------------------------------------
	public void onSystemResult(Context context, int requestCode, int resultCode, Intent data)
	{
		if(this.currentState != null)
			this.currentState.onSystemResult(context, requestCode, resultCode, data);
	}
	public void onSystemInputAction(int inputAction)
	{
		// For example, a tap on navigation_button_3 becomes action 3, and any id outside the four
		// buttons becomes 0, which TargetingState ignores.
		int action;
		switch(inputAction)
		{
		case R.id.navigation_button_1:
			action = 1;
			break;
		case R.id.navigation_button_2:
			action = 2;
			break;
		case R.id.navigation_button_3:
			action = 3;
			break;
		case R.id.navigation_button_4:
			action = 4;
			break;
		default:
			action = 0;
		}
		if(this.currentState != null)
			this.currentState.action(action);
	}
	public void onSystemEscape()
	{
		// Escape is treated exactly like the first navigation button.
		if(this.currentState != null)
			this.currentState.action(1);
	}
	
	// --------------------------------------------------
	// lifecycle functions
	// --------------------------------------------------
	public void onCreate(){ switchState(STATE.HOME); }
	public void onEnable()
	{
		if(this.currentState != null)
			this.currentState.onEnable();
	}
	/**
	 * Neither hook touches the Bundle, so the shared fields are not saved and live only as long as
	 * this object.
	 */
	public void onSave(Bundle save){}
	public void onLoad(Bundle save){}
	public void onDisable()
	{
		if(this.currentState != null)
			this.currentState.onDisable();
	}
	/**
	 * Releases the current state without calling its onDisable, after Manager.onDestroy clears the
	 * group and type.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		this.currentState = null;
	}
	
	// --------------------------------------------------
	// state functions
	// --------------------------------------------------
	public void switchState(STATE type)
	{
		// Every call constructs a new instance, even for the state already active, so data that
		// must carry over between visits lives in this class's fields.
		State nextState;
		switch(type)
		{
		case NONE:
			nextState = new State(this);
			break;
		case HOME:
			nextState = new HomeState(this);
			break;
		case TARGET:
			nextState = new TargetState(this);
			break;
		case TARGETING:
			nextState = new TargetingState(this);
			break;
		case SEARCH:
			nextState = new SearchState(this);
			break;
		case SEARCH_MODE:
			nextState = new SearchModeState(this);
			break;
		case SEARCHING:
			nextState = new SearchingState(this);
			break;
		case CONNECT:
			nextState = new ConnectState(this);
			break;
		case CONNECT_MODE:
			nextState = new ConnectModeState(this);
			break;
		case CONNECTING:
			nextState = new ConnectingState(this);
			break;
		case LISTEN:
			nextState = new ListenState(this);
			break;
		case EXPLORE:
			nextState = new ExploreState(this);
			break;
		case DISCONNECTING:
			nextState = new DisconnectingState(this);
			break;
		case DECODING:
			nextState = new DecodingState(this);
			break;
		case FILE:
			nextState = new FileState(this);
			break;
		case ERROR:
			nextState = new ErrorState(this);
			break;
		default:
			nextState = new State(this);
		}
		// The old state is disabled before the swap and the new one enabled after, so an outgoing
		// state can cancel its progress before the next one sets up views. On the first call, from
		// onCreate, there is no old state and only HOME is enabled.
		this.onDisable();
		this.currentState = nextState;
		this.onEnable();
	}
	/**
	 * TargetingState reads true as completed progress and records the target as accepted.
	 */
	public void updateState(boolean result)
	{
		if(this.currentState != null)
			this.currentState.onUpdate(result);
	}
}

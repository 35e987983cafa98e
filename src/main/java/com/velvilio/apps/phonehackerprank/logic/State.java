/*
 * Base class for the screens. It holds the StateManager they all share and gives empty defaults
 * for the five callbacks: action codes from the navigation buttons, enabling, the boolean update,
 * disabling, and activity results. Subclasses override only the ones they need and reach shared
 * data through the package-private stateManager field.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.content.Context;
import android.content.Intent;

import com.velvilio.apps.phonehackerprank.system.StateManager;

/**
 * State base class built to one-to-one gather all the state classes.
 */
public class State {
	
	//================================================================================
	// StateManager members
	
	StateManager stateManager = null;
	
	//================================================================================
	// Create&Destroy

	public State(StateManager stateManager) 
	{ 
		super();
		// Subclasses read and write shared session data through this reference, so it must be the
		// manager that switches between them.
		this.stateManager = stateManager;
	}
	
	//================================================================================
	// Public state callbacks
	
	public void action(int code) { }
	
	public void onEnable() { }
	
	public void onUpdate(boolean value) { }
	
	public void onDisable() { }
	
	/**
	 * Receives forwarded activity results; only states that start an activity for a result need to
	 * override it.
	 */
	public void onSystemResult(Context context, int requestCode, int resultCode, Intent data) { }
	
}

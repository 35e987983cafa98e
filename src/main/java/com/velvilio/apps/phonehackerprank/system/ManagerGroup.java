/*
 * Owns the app's managers and passes each lifecycle and system call on to them in the order they
 * were added. The list is created lazily by addManager, so every broadcast first checks for null.
 * Managers find each other by type tag through getManager. onBind and onUnbind only set or clear
 * the stored Context.
 */
package com.velvilio.apps.phonehackerprank.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class ManagerGroup
{
	public static enum TYPE{NONE, VIEW, STATE, TEST}
	private Context context;
	private ArrayList<Manager> managers;
	public ManagerGroup()
	{
		this.context = null;
		this.managers = null;
	}
	public Context getContext(){ return this.context; }
	public void onCreate(){}
	public void onBind(Context context){ this.context = context; }
	public void onEnable()
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onEnable();
	}
	public void onSave(Bundle save)
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onSave(save);
	}
	public void onLoad(Bundle save)
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onLoad(save);
	}
	public void onDisable()
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onDisable();
	}
	public void onUnbind(){ this.context = null;	}
	/**
	 * Each manager's onDestroy drops its group reference before the list is emptied and released.
	 */
	public void onDestroy()
	{
		this.context = null;
		if(this.managers != null)
		{
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onDestroy();
			this.managers.clear();
		}
		this.managers = null;
	}
	public void onSystemResult(Context context, int requestCode, int resultCode, Intent data)
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onSystemResult(context, requestCode, resultCode, data);
	}
	public void onSystemInputAction(int inputAction)
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onSystemInputAction(inputAction);
	}
	public void onSystemEscape()
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				this.managers.get(n).onSystemEscape();
	}
	/**
	 * Linear scan by type that returns the first match, or null when no such manager is registered
	 * or nothing was ever added.
	 */
	public Manager getManager(TYPE type)
	{
		if(this.managers != null)
			for(int n = 0; n < this.managers.size(); n++)
				if(this.managers.get(n).getType() == type)
					return this.managers.get(n);
		return null;
	}
	/**
	 * Only VIEW and STATE build a manager; NONE, TEST and types already present return false. The
	 * manager is in the list before its onCreate runs. A StateManager whose first state looks up
	 * the VIEW manager on enable finds it only if VIEW was added first.
	 */
	public boolean addManager(TYPE type)
	{
		if(type != TYPE.NONE)
		{
			if(this.managers == null)
				this.managers = new ArrayList<Manager>();
			for(int n = 0; n < this.managers.size(); n++)
				if(this.managers.get(n).getType() == type)
					return false;
			Manager manager;
			switch(type)
			{
			case VIEW:
				manager = new ViewManager(this);
				break;
			case STATE:
				manager = new StateManager(this);
				break;
			default:
				return false;
			}
			this.managers.add(manager);
			manager.onCreate();
			return true;
		}
		return false;
	}
}

/*
 * Base for the objects ManagerGroup holds. Each one carries its group and a type tag, and every
 * lifecycle and system hook does nothing until a subclass overrides it.
 */
package com.velvilio.apps.phonehackerprank.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Manager
{
	public ManagerGroup group;
	public ManagerGroup.TYPE type;
	public Manager(ManagerGroup manager_group)
	{
		this.group = manager_group;
		this.type = ManagerGroup.TYPE.NONE;
	}
	public ManagerGroup.TYPE getType(){ return this.type; }
	public void onCreate(){}
	public void onEnable(){}
	public void onSave(Bundle save){}
	public void onLoad(Bundle save){}
	public void onDisable(){}
	/**
	 * Subclasses that override this, as StateManager does, call it to drop the group reference.
	 */
	public void onDestroy()
	{
		this.group = null;
		this.type = ManagerGroup.TYPE.NONE;
	}
	public void onSystemResult(Context context, int requestCode, int resultCode, Intent data){}
	public void onSystemInputAction(int inputAction){}
	public void onSystemEscape(){}
}

/*
 * Lets the user choose a target phone number. TARGET opens the system contact phone picker for a
 * result. When that result comes back, the first row is read, its number is stripped to digits and
 * stored as target_name, and target_accepted is reset. onEnable shows either a prompt or the
 * current target, and enables CONTINUE (to the targeting state) only once a target exists. BACK
 * returns home.
 */
package com.velvilio.apps.phonehackerprank.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup.TYPE;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager.AREA_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BAR_TYPE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_STATE;
import com.velvilio.apps.phonehackerprank.system.ViewManager.BUTTON_TYPE;

public class TargetState extends State {

	//================================================================================
	// Create&Destroy
	
	public TargetState(StateManager stateManager) 
	{ 
		super(stateManager); 
	}
	
	//================================================================================
	// Private members
	
	private int PICK_TARGET_FROM_CONTACTS = 1;
	
	//================================================================================
	// Public state callbacks
	
	@Override
	public void onSystemResult(Context context, int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_TARGET_FROM_CONTACTS) {
			if (resultCode == Activity.RESULT_OK) {
				Uri resultUri = data.getData();
				if (resultUri != null) {
					// A null projection returns every column of the picked phone row.
					Cursor cursor = context.getContentResolver().query(resultUri, null, null, null, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								String number = 
									cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								// Every run of non-digit characters is removed, so "+1 (23) 45-6"
								// becomes "123456". A null number leaves no target.
								stateManager.target_name = number != null ? number.replaceAll("\\D+","") : null;
								// A newly picked number has not been accepted yet, so any earlier
								// acceptance is dropped.
								stateManager.target_accepted = false;
							}
						} finally {
							// Closed in finally so the cursor is released even if reading the
							// column throws.
							cursor.close();
						}
					}
				}
			}
		}
	}
	
	@Override
	public void action(int code) {
		switch (code) {
		case 1:	// BACK
			stateManager.switchState(StateManager.STATE.HOME);
			break;
		case 2:	// TARGET
			Activity activity = (Activity) stateManager.group.getContext();
			if (activity != null) {
				Intent intent = new Intent(
					Intent.ACTION_PICK, 
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI
				);
				// Limits the picker to phone entries, so the returned URI points at a row that has
				// the NUMBER column.
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				activity.startActivityForResult(intent, PICK_TARGET_FROM_CONTACTS);
			}
			break;
		case 3:	// CONTINUE
			stateManager.switchState(StateManager.STATE.TARGETING);
			break;
		}
	}
	
	@Override
	public void onEnable() {
		ViewManager manager = ((ViewManager) stateManager.group.getManager(TYPE.VIEW));
		if (manager != null) {
			String message = "";
			// With no target the text explains what to pick, and the CONTINUE state below is
			// INACTIVE.
			if (stateManager.target_name == null) {
				message += "You need to choose a target of the attack. " +
					"It should be a 9-digit telephone number with an optional prefix (up to 4 digits).";
			} else {
				message += "Target: " + stateManager.target_name;
			}
			message += "\n\n" + 
				"Press the \"target\" button to " +
				(stateManager.target_name == null ? "pick a target from your contact list." : "change the target or continue.");
			manager.setPrimaryView("Target", BAR_TYPE.FINITE, Color.BLACK, AREA_TYPE.CONSOLE, message);
			BUTTON_TYPE buttons[] = {BUTTON_TYPE.BACK, BUTTON_TYPE.TARGET, BUTTON_TYPE.CONTINUE};
			BUTTON_STATE states[] = {
				BUTTON_STATE.ACTIVE, 
				BUTTON_STATE.ACTIVE, 
				stateManager.target_name == null ? BUTTON_STATE.INACTIVE : BUTTON_STATE.ACTIVE
			};
			manager.setNavigationView(buttons, states);
		}
	}
	
}

// Stand-in for the AppBrain SDK's offer opener: it opens no offer and only logs what it was told.
package com.appbrain.overlay;

import android.app.Activity;
import android.util.Log;

import com.appbrain.e.j.i;

final class z {
	static void a(Activity activity, i info) {
		Log.i("AppBrain", "offer not opened: " + info.j() + " in " + activity.getClass().getSimpleName());
	}
}

// Stand-in for the AppBrain SDK's bar listener: it is told that the bars were closed (false) or
// tapped (true), and only logs it.
package com.appbrain.overlay;

import android.util.Log;

final class t {
	static void a(boolean tapped) {
		Log.i("AppBrain", tapped ? "bar tapped" : "bars closed");
	}
}

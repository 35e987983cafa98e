// Stand-in for the AppBrain ad service: it starts nothing, shows no interstitial and reaches no
// server.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class AppBrain {
	private static final Ads ADS = new Ads();

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {
		public void showInterstitial(Context context) {
			Log.i("AppBrain", "interstitial asked for; the stand-in shows none");
		}
	}
}

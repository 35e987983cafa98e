// Stand-in for the banner ad service's view: it takes its place in the layout, shows no ad and
// reaches no server.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** With no ad to show, it takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner asked for; the stand-in shows none");
	}

	/** Holds no ad, web view or timer to release. */
	public void destroy() {
		Log.i("AdView", "banner destroyed");
	}
}

/*
 * Holds the state shared by the code that shows and dismisses the bar: the view tag that marks a
 * shown bar, the dismissing flag, weak references to shown bars, and a Handler on the main looper.
 * showDelayed posts a ShowBarTask, and createStateDrawable builds the pressed and normal
 * backgrounds used by that task.
 */
package com.appbrain.overlay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appbrain.e.j.i;

import java.lang.ref.WeakReference;
import java.util.List;

public class NotificationBar {
	static final String TAG = NotificationBar.class.getName();
	/**
	 * Set by both click listeners, cleared by AnimationEndListener, and read by showDelayed.
	 */
	static boolean dismissing;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	static List<WeakReference<View>> bars;

	static Drawable createStateDrawable(int backgroundColor, int pressedColor) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Pressed must be added first: the empty state set matches every state, and
		// StateListDrawable uses the first match.
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
		stateListDrawable.addState(new int[0], new ColorDrawable(backgroundColor));
		return stateListDrawable;
	}

	static void showDelayed(Activity activity, i info) {
		// After a dismissal the show waits 200 ms, the length of the slide-out, and animates in;
		// otherwise it runs at once with no animation. The flag is read when the task is posted.
		handler.postDelayed(new ShowBarTask(activity, info, dismissing), dismissing ? 200 : 0);
	}

	static final class Colors {
		int textColor;
		int backgroundColor;
		int pressedColor;
	}
}

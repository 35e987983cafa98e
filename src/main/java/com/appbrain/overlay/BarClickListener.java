/*
 * Handles a tap on the bar body: each live bar in NotificationBar.bars slides down and is
 * detached, and the list is emptied. Then dismissing is raised and t.a(true) and z.a(activity,
 * info) run.
 */
package com.appbrain.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.appbrain.e.j.i;

import java.lang.ref.WeakReference;

final class BarClickListener implements View.OnClickListener {
	final Activity activity;
	final i info;

	BarClickListener(final Activity activity, final i info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		if (NotificationBar.bars != null) {
			for (WeakReference<View> bar : NotificationBar.bars) {
				final View view = bar.get();
				if (view != null) {
					// Cancelling a running slide-in fires its AnimationEndListener, which clears
					// dismissing; this is why dismissing is set only after this loop.
					if (view.getAnimation() != null) {
						view.getAnimation().cancel();
					}
					if (view.getParent() != null) {
						if (view.isShown()) {
							// Moves from its place down by one full own height. The view is
							// removed right afterwards, and Android's ViewGroup keeps drawing a
							// removed child while its animation runs.
							TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 1);
							an.setDuration(200);
							view.startAnimation(an);
						}
						((ViewGroup) view.getParent()).removeView(view);
					}
				}
			}
			NotificationBar.bars.clear();
		}
		NotificationBar.dismissing = true;
		t.a(true);
		z.a(activity, info);
	}
}

/*
 * Clears NotificationBar.dismissing when the bar's slide-in ends, so later showDelayed calls again
 * run at once and without animation.
 */
package com.appbrain.overlay;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {
		NotificationBar.dismissing = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}

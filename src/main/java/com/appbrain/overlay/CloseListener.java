/*
 * Handles the close cell: it tears down every live bar the same way a bar tap does, then raises
 * dismissing and calls t.a(false), with no z.a step.
 */
package com.appbrain.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

final class CloseListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		if (NotificationBar.bars != null) {
			for (WeakReference<View> bar : NotificationBar.bars) {
				final View view = bar.get();
				if (view != null) {
					if (view.getAnimation() != null) {
						view.getAnimation().cancel();
					}
					if (view.getParent() != null) {
						// Only bars that are shown get the 200 ms slide-down; hidden ones are
						// detached at once.
						if (view.isShown()) {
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
			// The list object stays, so the next ShowBarTask appends to an empty list.
			NotificationBar.bars.clear();
		}
		NotificationBar.dismissing = true;
		t.a(false);
	}
}

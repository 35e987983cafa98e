/*
 * Builds and attaches the notification bar on the main thread. It returns early if the activity is
 * finishing, if af.a gives no FrameLayout, or if a child already carries NotificationBar.TAG, so
 * one frame holds at most one bar. It then picks colors from info.t(), lays out the message text
 * and a close cell, docks the row at the bottom, records it in NotificationBar.bars and optionally
 * slides it in.
 */
package com.appbrain.overlay;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.animation.TranslateAnimation;

import com.appbrain.e.j.i;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cmn.a;
import cmn.af;
import cmn.q;

final class ShowBarTask implements Runnable {
	final Activity activity;
	final i info;
	final boolean animate;

	ShowBarTask(final Activity activity, final i info, final boolean animate) {
		this.activity = activity;
		this.info = info;
		this.animate = animate;
	}

	@Override
	public final void run() {
		if (activity.isFinishing()) {
			return;
		}
		final FrameLayout frl = af.a(activity);
		if (frl == null) {
			return;
		}
		boolean exists = false;
		for (int i = 0; i < frl.getChildCount(); i++) {
			final Object tag = frl.getChildAt(i).getTag();
			if (tag != null && tag.equals(NotificationBar.TAG)) {
				exists = true;
				break;
			}
		}
		if (exists) {
			return;
		}
		final NotificationBar.Colors colors = new NotificationBar.Colors();
		// 0 gives white text on a dark bar and 1 gives black text on a light bar; the 0xCC alpha
		// is 204/255, about 80% opaque. Any other value leaves all three colors at 0.
		switch (info.t()) {
			case 0:
				colors.textColor = 0xFFFFFFFF;
				colors.backgroundColor = 0xCC000000;
				colors.pressedColor = 0xCC444444;
				break;
			case 1:
				colors.textColor = 0xFF000000;
				colors.backgroundColor = 0xCCFFFFFF;
				colors.pressedColor = 0xCCBBBBBB;
				break;
		}

		// q.b(50) is reused as the bar's minimum height and the close cell's width.
		final int barHeightPx = q.b(50);
		final TextView textView = new TextView(activity);
		textView.setPadding(q.b(16), q.b(4), q.b(16), q.b(4));
		textView.setText(info.j());
		textView.setTextColor(colors.textColor);

		final TextView closeView = new TextView(activity);
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		closeView.setTextColor(colors.textColor);
		// The close cell gets color 0 for its normal state and the theme's pressed color while
		// held.
		a.a().a(closeView, NotificationBar.createStateDrawable(0, colors.pressedColor));
		closeView.setGravity(Gravity.CENTER);
		closeView.setText("\u00d7");
		closeView.setOnClickListener(new CloseListener());

		final LinearLayout layout = new LinearLayout(activity);
		// The duplicate check above searches for this tag.
		layout.setTag(NotificationBar.TAG);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		a.a().a(layout, NotificationBar.createStateDrawable(colors.backgroundColor, colors.pressedColor));
		layout.setBaselineAligned(false);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setMinimumHeight(barHeightPx);
		// Width 0 with weight 1 gives the text all the width left over after the fixed-width close
		// cell.
		layout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(closeView, new LinearLayout.LayoutParams(barHeightPx, LinearLayout.LayoutParams.MATCH_PARENT));
		// A tap on the bar body does something only when info.o() is true; the close cell has its
		// own listener in every case.
		if (info.o()) {
			layout.setOnClickListener(new BarClickListener(activity, info));
		}

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params.gravity = Gravity.BOTTOM;
		frl.addView(layout, params);

		if (NotificationBar.bars == null) {
			NotificationBar.bars = new ArrayList<WeakReference<View>>();
		}
		// The click listeners skip entries whose view has already been collected.
		NotificationBar.bars.add(new WeakReference<View>(layout));

		if (animate) {
			// Starts one own height below its place and rises into it over 200 ms; the listener
			// then clears dismissing.
			TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			an.setDuration(200);
			an.setAnimationListener(new AnimationEndListener());
			layout.startAnimation(an);
		}
	}
}

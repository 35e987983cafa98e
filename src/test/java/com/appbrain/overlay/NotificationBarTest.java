/*
 * Drives NotificationBar inside a started EntryActivity, with time moved only by idling the main
 * looper so its delays can be checked to the millisecond. A bar is found as a tagged child of the
 * content frame and its text, colour and buttons are read. The "AppBrain" log tag shows what the
 * bar listener was told: "bars closed" or "bar tapped".
 */
package com.appbrain.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.e.j.i;
import com.velvilio.apps.phonehackerprank.EntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationBarTest {
	private Activity activity;

	@Before
	public void start() {
		// NotificationBar keeps these in static fields, so each test resets them and does not see
		// a queue or a dismissing flag left behind by an earlier test.
		NotificationBar.dismissing = false;
		NotificationBar.bars = null;
		activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
	}

	private void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private List<LinearLayout> bars() {
		FrameLayout frame = activity.findViewById(android.R.id.content);
		List<LinearLayout> bars = new ArrayList<LinearLayout>();
		// Only children tagged with NotificationBar.TAG count, so other views in the content frame
		// are never mistaken for bars.
		for (int n = 0; n < frame.getChildCount(); n++)
			if (NotificationBar.TAG.equals(frame.getChildAt(n).getTag())) bars.add((LinearLayout) frame.getChildAt(n));
		return bars;
	}

	private String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppBrain");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void oneBarShowsAtTheBottomAndCloseRemovesItThenTheNextSlidesIn() {
		// Two bars are asked for, but after the posted work runs only the first is on screen; the
		// second waits its turn.
		NotificationBar.showDelayed(activity, new i(0, "Dark offer", false));
		NotificationBar.showDelayed(activity, new i(1, "Second offer", false));
		idleFor(0);
		assertEquals(1, bars().size());
		LinearLayout bar = bars().get(0);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
		TextView text = (TextView) bar.getChildAt(0);
		assertEquals("Dark offer", text.getText().toString());
		assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
		assertFalse(bar.hasOnClickListeners());
		TextView close = (TextView) bar.getChildAt(1);
		assertEquals("\u00d7", close.getText().toString());

		// Closing removes the bar at once, with no animation to wait for, and the listener logs
		// false as "bars closed".
		close.performClick();
		assertEquals(0, bars().size());
		assertEquals("bars closed", lastLog());
		idleFor(1000);
		NotificationBar.showDelayed(activity, new i(1, "Light offer", false));
		// A bar shown after a close arrives only after 200 ms of looper time: at 199 ms there is
		// none, at 200 ms there is one.
		idleFor(199);
		assertEquals(0, bars().size());
		idleFor(1);
		bar = bars().get(0);
		// Theme 1 gives black text, where theme 0 above gave white.
		assertEquals(0xFF000000, ((TextView) bar.getChildAt(0)).getCurrentTextColor());
		idleFor(1000);
		assertFalse("the slide-in has ended", NotificationBar.dismissing);
	}

	@Test
	public void aTappableBarIsRemovedAndHandsItsOfferOn() {
		NotificationBar.showDelayed(activity, new i(0, "Offer", true));
		idleFor(0);
		View bar = bars().get(0);
		bar.performClick();
		assertEquals(0, bars().size());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppBrain");
		// A tap logs "bar tapped" first, then a line telling that the offer was not opened from
		// EntryActivity, so the tap message is the second-to-last entry.
		assertEquals("bar tapped", logs.get(logs.size() - 2).msg);
		assertEquals("offer not opened: Offer in EntryActivity", lastLog());
	}
}

/*
 * Checks the consent screen that EntryActivity shows at launch. Each test taps Accept or Decline,
 * or presets the stored answer, then reads back the ContentConfirm flag in the ContentPrefs
 * preferences file, whether the activity is finishing and which activity it started.
 */
package com.velvilio.apps.phonehackerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	private EntryActivity launch() {
		return Robolectric.buildActivity(EntryActivity.class).setup().get();
	}

	private SharedPreferences prefs() {
		// The same preferences file and key the activity writes; tests in one class share the
		// application, so a stored answer is read back here after a tap.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.velvilio.apps.phonehackerprank.ContentPrefs", Context.MODE_PRIVATE);
	}

	private void tap(EntryActivity activity, String label) {
		// The buttons are looked for only among the direct children of the content frame's first
		// child; a button nested deeper would not be found and the search would end in an
		// AssertionError.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
				child.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private void assertStartedMain(EntryActivity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void acceptRemembersItAndOpensMainScreen() {
		EntryActivity activity = launch();
		tap(activity, "Accept");
		assertTrue(prefs().getBoolean("ContentConfirm", false));
		assertStartedMain(activity);
	}

	@Test
	public void declineRemembersItAndClosesWithoutOpeningAnything() {
		EntryActivity activity = launch();
		tap(activity, "Decline");
		assertFalse(prefs().getBoolean("ContentConfirm", true));
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void comingBackAfterAcceptingOpensMainScreenWithoutATap() throws Exception {
		// commit() writes synchronously, so the answer is stored before the activity is built.
		prefs().edit().putBoolean("ContentConfirm", true).commit();
		EntryActivity again = launch();
		// With an answer already stored the activity does not finish during setup; it starts
		// MainActivity later, so the loop below sleeps in real time and idles the main looper in
		// 50 ms steps for up to 5000 ms.
		assertFalse(again.isFinishing());
		for (int waited = 0; shadowOf(again).peekNextStartedActivity() == null && waited < 5000; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertStartedMain(again);
	}
}

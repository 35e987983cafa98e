/*
 * Drives MainActivity through its states as a user would, by reading the titles, console and disk
 * grid and tapping buttons that are matched by the word in their background drawable's name. The
 * StateManager is taken from the activity's private managers field so a test can set modes or jump
 * to a state with enter(). States run background threads, so the helpers mix real sleeps with
 * idling the main looper, and progress outcomes are collected by polling the secondary window's
 * title until it reads Complete or Failed. A contacts provider registered at run time answers
 * target picks.
 */
package com.velvilio.apps.phonehackerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.StateManager.STATE;
import com.velvilio.apps.phonehackerprank.views.DiskView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Drives MainActivity as the app builds it, reading its screen and pressing its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Only digits, as the console keeps a picked number; enter() uses it when no target is set.
	 */
	static final String TARGET = "48123456789";
	private static final int[] NAVIGATION = {R.id.navigation_button_1, R.id.navigation_button_2,
			R.id.navigation_button_3, R.id.navigation_button_4};

	/** Stands in for the phone's contacts app: every pick gives this number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; pick() sets it before
		 * registering the provider.
		 */
		static String number;
		@Override public boolean onCreate() { return true; }
		/**
		 * Every query, whatever its uri or selection, returns one row holding only the NUMBER
		 * column.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
			cursor.addRow(new Object[]{number});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	ActivityController<MainActivity> controller;
	MainActivity activity;
	StateManager states;

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The managers field is private, so reflection reads it; the test then shares the same
		// StateManager the screen uses.
		Field managers = MainActivity.class.getDeclaredField("managers");
		managers.setAccessible(true);
		states = (StateManager) ((ManagerGroup) managers.get(activity)).getManager(ManagerGroup.TYPE.STATE);
	}

	/** Pausing stops the threads that a state runs, as leaving the app does. */
	@After
	public void leave() {
		// Pausing here also ends any state thread a test left running, so it does not keep posting
		// after the test ends.
		controller.pause();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The title of the window on screen. */
	String title() {
		// Only one window's description is read: the primary one when visible, otherwise the
		// secondary one.
		return text(activity.findViewById(R.id.primary_window).getVisibility() == View.VISIBLE
				? R.id.pw_description_text : R.id.sw_description_text);
	}

	String console() {
		return text(R.id.pw_console_content);
	}

	/** The words of the buttons shown, "(off)" after a disabled one. */
	String buttons() {
		StringBuilder shown = new StringBuilder();
		for (int id : NAVIGATION) {
			Button button = activity.findViewById(id);
			if (button.getVisibility() == View.VISIBLE)
				shown.append(shown.length() > 0 ? " " : "").append(word(button)).append(button.isEnabled() ? "" : "(off)");
		}
		return shown.toString();
	}

	private String word(Button button) {
		// The word is the part of the background resource's entry name after its last underscore,
		// in upper case; an entry name ending in "_hack" gives "HACK".
		String name = activity.getResources().getResourceEntryName(shadowOf(button.getBackground()).getCreatedFromResId());
		return name.substring(name.lastIndexOf('_') + 1).toUpperCase();
	}

	/** Handles what is already posted, as the app does before a tap, then taps. */
	void press(String word) {
		// Work already posted may still change which buttons are shown or enabled, so it runs
		// before the buttons are searched.
		idle();
		for (int id : NAVIGATION) {
			Button button = activity.findViewById(id);
			if (button.getVisibility() == View.VISIBLE && word.equals(word(button))) {
				assertTrue(word + " is disabled", button.isEnabled());
				button.performClick();
				idle();
				return;
			}
		}
		fail(word + " is not shown: " + buttons());
	}

	void enter(STATE state) {
		// A target is set only if none exists, so a test that picked one keeps it.
		if (states.target_name == null) states.target_name = TARGET;
		states.switchState(state);
		idle();
	}

	/** Picks a target through the contacts app, as the TARGET button does. */
	void pick(String number) {
		Contacts.number = number;
		// The authority matches the picked uri below, so the screen's contacts query is answered
		// by Contacts.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		press("TARGET");
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// The result is delivered between pause and resume, in the order a real return from the
		// contacts app follows.
		controller.pause();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
		controller.resume();
	}

	/** Lets the app's threads work for a moment, then runs what they posted. */
	void pass() {
		try {
			// The states do their work on their own threads, so real time must pass before their
			// posts reach the main looper.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	void passFor(long ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) pass();
	}

	void waitUntil(BooleanSupplier done) {
		// The condition is checked before each pass, and the test fails with "timed out" after 10
		// seconds of real time.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); pass())
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** Waits for the running progress to end; gives the step titles seen, then Complete or Failed. */
	String run() {
		StringBuilder seen = new StringBuilder();
		String last = "";
		// Each new non-empty title is added once, so a title showing over many passes counts once;
		// for a full targeting run the result is "Verifying Accepting Complete". It gives up after
		// 60 seconds.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; pass()) {
			String now = text(R.id.sw_description_text);
			if (!now.isEmpty() && !now.equals(last)) seen.append(seen.length() > 0 ? " " : "").append(now);
			last = now;
			if (now.equals("Complete") || now.equals("Failed")) return seen.toString();
		}
		throw new AssertionError("no outcome after " + seen);
	}

	/** Runs a progress whose outcome is random until it completes, going back with Cancel to retry. */
	String runUntilComplete(Runnable retry) {
		// A failed run is cancelled and retried at most 10 times; retry must start the progress
		// again.
		for (int tries = 0; tries < 10; tries++) {
			String seen = run();
			if (seen.endsWith("Complete")) return seen;
			press("CANCEL");
			retry.run();
		}
		throw new AssertionError("never completed");
	}

	/** Taps a file, then waits for its decoding to start. */
	void decode(String file) {
		open(file);
		waitUntil(() -> activity.findViewById(R.id.secondary_window).getVisibility() == View.VISIBLE);
		assertEquals("CANCEL", buttons());
	}

	/** The labels of the icons that the disk grid shows. */
	String icons() {
		return labels(activity.findViewById(R.id.pw_disk_content));
	}

	static String labels(GridView grid) {
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			labels.append(i > 0 ? " " : "").append(((TextView) grid.getAdapter().getView(i, null, grid)).getText());
		return labels.toString();
	}

	void open(String label) {
		GridView grid = activity.findViewById(R.id.pw_disk_content);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View icon = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) icon).getText().toString())) {
				// Clicking the built view runs the same handler a tap on the grid icon would.
				icon.performClick();
				idle();
				return;
			}
		}
		fail(label + " is not shown: " + icons());
	}

	@Test
	public void homeLeadsToTarget() {
		assertEquals("Home", title());
		assertTrue(console().contains("Press the \"hack\" button"));
		assertEquals("EXIT HACK", buttons());
		press("HACK");
		assertEquals("Target", title());
	}

	@Test
	public void exitAndBackCycleTheAdCounterAskForAnInterstitialAndFinish() {
		SharedPreferences ads = activity.getSharedPreferences("com.velvilio.apps.phonehackerprank.AdsPrefs", Context.MODE_PRIVATE);
		press("EXIT");
		// EXIT and back press both add to AdsCounter, which reads 1, then 2, then 0 after the
		// third exit.
		assertEquals(1, ads.getInt("AdsCounter", -1));
		assertTrue(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(2, ads.getInt("AdsCounter", -1));
		press("EXIT");
		assertEquals(0, ads.getInt("AdsCounter", -1));
		assertEquals(3, ShadowLog.getLogsForTag("AppBrain").size());
	}

	@Test
	public void targetIsPickedFromContactsAndKeptAsDigits() {
		press("HACK");
		assertEquals("BACK TARGET CONTINUE(off)", buttons());
		// Spaces, dashes and the plus sign are dropped, leaving the digits shown on the console.
		pick("+48 123-456-789");
		assertTrue(console().startsWith("Target: 48123456789\n"));
		assertEquals("BACK TARGET CONTINUE", buttons());
		press("BACK");
		assertEquals("Home", title());
	}

	@Test
	public void targetingAcceptsAFullNumberAndOkOpensSearch() {
		press("HACK");
		pick(TARGET);
		press("CONTINUE");
		assertEquals("Verifying Accepting Complete", run());
		assertEquals("OK", buttons());
		press("OK");
		assertEquals("Search", title());
	}

	@Test
	public void targetingFailsAShortNumberAtVerifyingAndCancelGoesBack() {
		press("HACK");
		// Eight digits is one short of the nine that verifying accepts, so the run fails at its
		// first step.
		pick("12345678");
		press("CONTINUE");
		assertEquals("Verifying Failed", run());
		press("CANCEL");
		assertEquals("Target", title());
	}

	@Test
	public void searchWaitsForAModeAndShowsThePickedOne() {
		enter(STATE.SEARCH);
		assertEquals("BACK SEARCH CONTINUE(off)", buttons());
		String[][] modes = {{"QUICK", "Quick"}, {"NORMAL", "Normal"}, {"FULL", "Full"}};
		for (String[] mode : modes) {
			press("SEARCH");
			assertEquals("Search mode", title());
			assertEquals("BACK QUICK NORMAL FULL", buttons());
			press(mode[0]);
			assertEquals("Search", title());
			assertTrue(console().contains("Search mode: " + mode[1] + "\n"));
			assertEquals("BACK SEARCH CONTINUE", buttons());
		}
	}

	@Test
	public void searchingCancelsBackToSearchOrCompletesAndOkOpensConnect() {
		// This search mode gives a single step, so progress reads "1/1" while running.
		states.search_mode = 3;
		enter(STATE.SEARCH);
		press("CONTINUE");
		waitUntil(() -> text(R.id.sw_progress_text).equals("1/1"));
		assertEquals("CANCEL", buttons());
		press("CANCEL");
		assertEquals("Search", title());
		press("CONTINUE");
		assertEquals("Searching Complete", run());
		press("OK");
		assertEquals("Connect", title());
	}

	@Test
	public void connectWaitsForAModeAndShowsThePickedOne() {
		enter(STATE.CONNECT);
		assertEquals("BACK CONNECT CONTINUE(off)", buttons());
		String[][] modes = {{"LISTEN", "Listen"}, {"EXPLORE", "Explore"}};
		for (String[] mode : modes) {
			press("CONNECT");
			assertEquals("Connection mode", title());
			assertEquals("BACK LISTEN EXPLORE", buttons());
			press(mode[0]);
			assertEquals("Connect", title());
			assertTrue(console().contains("Connection mode: " + mode[1] + "\n"));
			assertEquals("BACK CONNECT CONTINUE", buttons());
		}
	}

	@Test
	public void connectingTakesStepsByModeAndOkOpensThatMode() {
		// Connect mode 2 starts with Authenticating as step 1 of 3; mode 1 runs Binding then
		// Connecting, and its outcome can fail, so that run is retried.
		states.connect_mode = 2;
		enter(STATE.CONNECT);
		press("CONTINUE");
		waitUntil(() -> !text(R.id.sw_progress_text).isEmpty());
		assertEquals("Authenticating", text(R.id.sw_description_text));
		assertEquals("1/3", text(R.id.sw_progress_text));
		press("CANCEL");
		states.connect_mode = 1;
		enter(STATE.CONNECT);
		press("CONTINUE");
		assertEquals("Binding Connecting Complete", runUntilComplete(() -> press("CONTINUE")));
		press("OK");
		assertEquals("Connected: Listen", title());
	}

	@Test
	public void listenAddsARequestAndAReplyEachSecondUntilDisconnect() {
		enter(STATE.LISTEN);
		assertEquals("DISCONNECT", buttons());
		// About 2.5 s of real time gives at least two request and reply pairs, at least four
		// lines.
		passFor(2500);
		String[] lines = console().split("\n");
		assertTrue(lines.length >= 4);
		assertTrue(lines[lines.length - 2].startsWith("local > " + TARGET + ": listen -r "));
		assertTrue(lines[lines.length - 1].startsWith(TARGET + " > local: send -d "));
		press("DISCONNECT");
		String atDisconnect = console();
		// A console unchanged 1.5 s after DISCONNECT shows the listen thread stopped.
		passFor(1500);
		assertEquals(atDisconnect, console());
	}

	@Test
	public void exploreShowsTheDiskForTheTargetAndRemembersTheFolder() {
		enter(STATE.EXPLORE);
		assertEquals("Connected: Explore", title());
		// The root icon is the target number with its leading 48 dropped.
		assertEquals("123456789", icons());
		open("123456789");
		assertEquals("photos .file$1", icons());
		// Entering Explore again shows the photos folder opened before, not the root.
		enter(STATE.EXPLORE);
		assertEquals("photos .file$1", icons());
	}

	@Test
	public void aTappedFileIsDecodedAndShownThenBackReturnsToItsFolder() {
		enter(STATE.EXPLORE);
		open("123456789");
		decode(".file$1");
		press("CANCEL");
		assertEquals("photos .file$1", icons());
		// A file of all ones, tapped as its icon does: passes that start with 001 end it with a space.
		Runnable allOnes = () -> {
			DiskView disk = activity.findViewById(R.id.pw_disk_content);
			disk.setPath("virtual:disk_root_.file$1#111111111");
			disk.loadDisk();
			waitUntil(() -> activity.findViewById(R.id.secondary_window).getVisibility() == View.VISIBLE);
		};
		allOnes.run();
		assertEquals("Decoding Complete", runUntilComplete(allOnes));
		press("OK");
		assertEquals("disk/root/.file$1", title());
		// A decoded file shows only 0s and 1s followed by at least one space.
		assertTrue(console().matches("[01]+ +"));
		press("BACK");
		assertEquals("Connected: Explore", title());
		assertEquals("photos .file$1", icons());
	}

	@Test
	public void disconnectingEndsWithOkBackAtConnectWithNoMode() {
		states.connect_mode = 2;
		enter(STATE.EXPLORE);
		open("123456789");
		press("DISCONNECT");
		assertEquals("Disconnecting Complete", run());
		press("OK");
		assertEquals("Connect", title());
		// CONTINUE is off again because the disconnect cleared the connect mode.
		assertEquals("BACK CONNECT CONTINUE(off)", buttons());
		press("CONNECT");
		press("EXPLORE");
		enter(STATE.EXPLORE);
		// After a disconnect the disk starts from the root again rather than the folder that was
		// open.
		assertEquals("123456789", icons());
	}

	@Test
	public void pauseStopsTheRunAndResumeBringsTheStepBack() {
		states.connect_mode = 1;
		enter(STATE.DISCONNECTING);
		controller.pause();
		// While paused no step ends, so after 2.1 s the connect mode is still 1.
		passFor(2100);
		assertEquals(1, states.connect_mode);
		controller.resume();
		// After resume the step is back on screen with CANCEL shown but disabled, and only
		// completing the run resets the connect mode to 0.
		assertEquals("CANCEL(off)", buttons());
		assertEquals("Disconnecting Complete", run());
		assertEquals(0, states.connect_mode);
	}
}

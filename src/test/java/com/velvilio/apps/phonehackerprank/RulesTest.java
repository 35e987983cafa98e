/*
 * Checks the rules behind the main screen one part at a time, without walking through the states:
 * progress times from Time, message limits in ConsoleView, icons and file links in DiskView, bar
 * visibility in ViewManager, the number check in TargetingState and which managers a ManagerGroup
 * accepts. Random results are checked against ranges over many runs.
 */
package com.velvilio.apps.phonehackerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.velvilio.apps.phonehackerprank.logic.TargetingState;
import com.velvilio.apps.phonehackerprank.system.ManagerGroup;
import com.velvilio.apps.phonehackerprank.system.StateManager;
import com.velvilio.apps.phonehackerprank.system.ViewManager;
import com.velvilio.apps.phonehackerprank.tools.Time;
import com.velvilio.apps.phonehackerprank.views.ConsoleView;
import com.velvilio.apps.phonehackerprank.views.DiskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules behind the main screen: progress times, console, disk, views, targeting and managers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The range includes its low end and excludes its high end.
	 */
	private static void assertWithin(long low, long high, long value) {
		assertTrue(value + " not in [" + low + ", " + high + ")", value >= low && value < high);
	}

	@Test
	public void progressTimeIsHalfASecondAUnitPlusUpToAsMuchAgain() {
		// Progress times are random, so 200 repeats make a value outside its range likely to show.
		// 0 gives 0; 40 gives at least 40 × 500 = 20000 and below twice that; 250 gives the same
		// range as 100 would; and -4 gives the range of 4.
		for (int i = 0; i < 200; i++) {
			assertEquals(0, Time.getProgressTime(0));
			assertWithin(20000, 40000, Time.getProgressTime(40));
			assertWithin(50000, 100000, Time.getProgressTime(250));
			assertWithin(2000, 4000, Time.getProgressTime(-4));
		}
	}

	@Test
	public void consoleKeepsTheLastTwentyMessages() {
		ConsoleView console = new ConsoleView(context, null);
		StringBuilder last = new StringBuilder();
		// Twenty-five messages are added and only messages 5 to 24 remain, the last twenty.
		for (int i = 0; i < 25; i++) {
			console.addMessage(i + "\n");
			if (i >= 5) last.append(i).append('\n');
		}
		assertEquals(last.toString(), console.getText().toString());
		// setMessage replaces the text and addMessage appends without adding a newline, so the
		// result is "set+added".
		console.setMessage("set");
		console.addMessage("+added");
		assertEquals("set+added", console.getText().toString());
		console.clearMessage();
		assertEquals("", console.getText().toString());
		console.addMessage("after clear");
		assertEquals("after clear", console.getText().toString());
	}

	@Test
	public void diskIconsFollowTheTargetsLastDigitAndFileCountsItsNumber() {
		DiskView disk = new DiskView(context);
		// The target's last digit picks the root's icons: 0 gives system, the number and one file;
		// 4 adds a second file; 5 shows only the number; 9 the number and one file. A leading 48
		// is dropped from the number, as in the first case.
		String[][] cases = {
			{"48100000000", "system 100000000 .file$1"},
			{"100000004", "system 100000004 .file$1 .file$2"},
			{"100000005", "100000005"},
			{"100000009", "100000009 .file$1"},
		};
		for (String[] c : cases) {
			disk.setRoot(c[0]);
			disk.loadDisk();
			assertEquals(c[0], c[1], MainScreenTest.labels(disk));
		}
		disk.setRoot("100000004");
		disk.setPath("disk_root");
		disk.loadDisk();
		assertEquals("photos", MainScreenTest.labels(disk));
		disk.setPath("disk_root_photos");
		disk.loadDisk();
		// The photos folder of the 100000004 target holds six files.
		assertEquals(".file$1 .file$2 .file$3 .file$4 .file$5 .file$6", MainScreenTest.labels(disk));
	}

	@Test
	public void aVirtualFileLinkGivesItsNameDataAndFolderBack() {
		DiskView disk = new DiskView(context);
		final List<String> heard = new ArrayList<String>();
		disk.setOnDiskAccessListener(new DiskView.OnDiskAccessListener() {
			public void onFolderAccess(String path) { heard.add("folder " + path); }
			public void onFileAccess(String name, String data) { heard.add("file " + name + " " + data); }
		});
		disk.setRoot("123456789");
		// A virtual path names the file after the last underscore and carries the file's data
		// after '#'.
		disk.setPath("virtual:disk_root_.file$2#0101");
		disk.loadDisk();
		// The first load reports the file with its data; the second reports its folder, with the
		// path's underscores turned into slashes.
		disk.loadDisk();
		assertEquals(Arrays.asList("file .file$2 0101", "folder disk/root"), heard);
	}

	@Test
	public void aBarHiddenForNoneShowsAgainForAFiniteOrInfiniteOne() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ManagerGroup group = new ManagerGroup();
		group.addManager(ManagerGroup.TYPE.VIEW);
		group.onBind(activity);
		ViewManager views = (ViewManager) group.getManager(ManagerGroup.TYPE.VIEW);
		// A bar hidden by NONE shows again when the next call asks for a FINITE or INFINITE one,
		// in both windows.
		views.setPrimaryView("none", ViewManager.BAR_TYPE.NONE, Color.BLACK, ViewManager.AREA_TYPE.NONE);
		views.setPrimaryView("finite", ViewManager.BAR_TYPE.FINITE, Color.BLACK, ViewManager.AREA_TYPE.NONE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pw_progress_bar).getVisibility());
		views.setSecondaryView("none", ViewManager.BAR_TYPE.NONE, Color.BLACK);
		views.setSecondaryView("infinite", ViewManager.BAR_TYPE.INFINITE, Color.BLACK);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sw_progress_bar).getVisibility());
	}

	@Test
	public void targetingVerifiesNineToFourteenCharacters() throws Exception {
		// verifyPhoneNumber is private and is reached by reflection; a TargetingState built with
		// null is enough for it.
		Method verify = TargetingState.class.getDeclaredMethod("verifyPhoneNumber", String.class);
		verify.setAccessible(true);
		TargetingState targeting = new TargetingState(null);
		// Null fails, and so do 8 and 15 characters, while 9 and 14 pass.
		assertFalse((Boolean) verify.invoke(targeting, (String) null));
		assertFalse((Boolean) verify.invoke(targeting, "12345678"));
		assertTrue((Boolean) verify.invoke(targeting, "123456789"));
		assertTrue((Boolean) verify.invoke(targeting, "12345678901234"));
		assertFalse((Boolean) verify.invoke(targeting, "123456789012345"));
	}

	@Test
	public void aGroupRefusesNoneTestAndASecondManagerOfAType() {
		ManagerGroup group = new ManagerGroup();
		// NONE and TEST are refused, and each other type is accepted once only.
		assertFalse(group.addManager(ManagerGroup.TYPE.NONE));
		assertFalse(group.addManager(ManagerGroup.TYPE.TEST));
		assertTrue(group.addManager(ManagerGroup.TYPE.VIEW));
		assertFalse(group.addManager(ManagerGroup.TYPE.VIEW));
		assertTrue(group.addManager(ManagerGroup.TYPE.STATE));
		assertFalse(group.addManager(ManagerGroup.TYPE.STATE));
		assertTrue(group.getManager(ManagerGroup.TYPE.VIEW) instanceof ViewManager);
		assertTrue(group.getManager(ManagerGroup.TYPE.STATE) instanceof StateManager);
	}
}

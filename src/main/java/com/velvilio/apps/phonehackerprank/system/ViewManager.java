/*
 * Drives the app's on-screen windows from one place: a primary window with a description, a
 * progress bar and either a console or a disk browser, a secondary window that shows timed
 * progress, and a row of four navigation buttons. Each setter looks its views up through the
 * group's Activity and does nothing when the Activity or a view is missing. setPrimaryView and
 * setSecondaryView each hide the other window, so only one is shown at a time. A background task
 * plays a list of timed actions, sends its steps to the secondary window on the UI thread, and on
 * success shows an OK button and reports to the state manager.
 */
package com.velvilio.apps.phonehackerprank.system;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvilio.apps.phonehackerprank.R;
import com.velvilio.apps.phonehackerprank.views.ConsoleView;
import com.velvilio.apps.phonehackerprank.views.DiskView;

import java.util.Random;

public class ViewManager extends Manager
{
	/**
	 * FINITE bars fill step by step, while INFINITE bars sit full with an animated texture over
	 * them.
	 */
	public enum BAR_TYPE
	{
		NONE,
		FINITE,
		INFINITE
	}
	
	public enum AREA_TYPE
	{
		NONE,
		CONSOLE,
		DISK
	}
	
	/**
	 * Ordinals index buttonBg, so constants and drawables must stay in the same order; both lists
	 * have 18 entries.
	 */
	public enum BUTTON_TYPE
	{
		NONE,
		EXIT,
		BACK,
		CANCEL,
		OK,
		CONTINUE,
		HACK,
		
		TARGET,
		SEARCH,
		CONNECT,
		
		TARGET_LIST,
		TARGET_PICK,
		
		SEARCH_QUICK,
		SEARCH_NORMAL,
		SEARCH_FULL,
		
		CONNECT_LISTEN,
		CONNECT_EXPLORE,
		DISCONNECT
	}
	
	public enum BUTTON_STATE
	{
		NONE,
		ACTIVE,
		INACTIVE
	}
	
	/**
	 * One timed step: title is shown above the bar, time is its length in milliseconds, and chance
	 * is its success probability, compared against Random.nextFloat() in the range [0,1).
	 */
	public class ProgressAction
	{
		public String title;
		public boolean finite;
		public long time;
		public float chance;
	
		public ProgressAction(String title, boolean finite, long time, float chance)
		{
			this.title = title;
			this.finite = finite;
			this.time = time;
			this.chance = chance;
		}
	}

	/**
	 * Navigation slots in screen order; slot i takes types[i] and states[i] in setNavigationView.
	 */
	private int[] buttonId =
	{
		R.id.navigation_button_1,
		R.id.navigation_button_2,
		R.id.navigation_button_3,
		R.id.navigation_button_4
	};
	
	/**
	 * Indexed by BUTTON_TYPE ordinal; entry 0 is never applied, because NONE leaves the current
	 * background as it is.
	 */
	private int[] buttonBg =
	{
		R.drawable.button_none,
	
		R.drawable.button_exit,
		R.drawable.button_back,
		R.drawable.button_cancel,
		R.drawable.button_ok,
		R.drawable.button_continue,
		R.drawable.button_hack,
		
		R.drawable.button_target,
		R.drawable.button_search,
		R.drawable.button_connect,
		
		R.drawable.button_target_list,
		R.drawable.button_target_pick,
		
		R.drawable.button_search_quick,
		R.drawable.button_search_normal,
		R.drawable.button_search_full,

		R.drawable.button_connect_listen,
		R.drawable.button_connect_explore,
		R.drawable.button_disconnect
	};
	
	public ViewManager(ManagerGroup group)
	{
		super(group);
		
		// Sets the type field inherited from Manager to VIEW.
		type = ManagerGroup.TYPE.VIEW;
	}
	
	@Override
	public void onDisable()
	{
		// Stops a running progress task so it cannot keep writing to the views after the manager
		// is disabled.
		if (updateProgressTaskObject != null)
		{
			updateProgressTaskObject.cancel(true);
			updateProgressTaskObject = null;
		}
	}
	
	public void setPrimaryView(String description, BAR_TYPE bar_type, int bar_color, AREA_TYPE area_type, String... area_content)
	{
		Activity context = (Activity)group.getContext();
		if (context != null)
		{
			View window = null;
			
			window = context.findViewById(R.id.secondary_window);
			if (window != null) window.setVisibility(View.GONE);
			
			window = context.findViewById(R.id.primary_window);
			if (window != null)
			{
				TextView viewDescription = (TextView)context.findViewById(R.id.pw_description_text);
				if (viewDescription != null) viewDescription.setText(description);

				ProgressBar viewBar = (ProgressBar)context.findViewById(R.id.pw_progress_bar);
				if (viewBar != null)
				{
					if (bar_type == BAR_TYPE.NONE)
					{
						viewBar.setVisibility(View.GONE);
					}
					else
					{
						viewBar.setVisibility(View.VISIBLE);
						// The bar colour is tinted through the progress drawable with SRC_IN, so
						// it keeps the drawable's shape.
						viewBar.getProgressDrawable().setColorFilter(bar_color, PorterDuff.Mode.SRC_IN);
					
						viewBar.setProgress(0);
						ImageView textureView = (ImageView)window.findViewById(R.id.pw_progress_bar_texture);
						
						if (bar_type == BAR_TYPE.FINITE)
						{
							// FINITE stops the overlay texture and makes it fully transparent,
							// leaving only the plain bar.
							AnimationDrawable textureAnimation = (AnimationDrawable)textureView.getDrawable();
							if (textureAnimation != null)
							{
								textureAnimation.stop();
								textureAnimation.setAlpha(0);
							}
						}
						else // bar_type == BAR_TYPE.INFINITE
						{
							// INFINITE fills the bar to 100 and shows the running texture on top
							// of it instead of a real fraction.
							viewBar.setProgress(100);
							AnimationDrawable textureAnimation = (AnimationDrawable)textureView.getDrawable();
							if (textureAnimation != null)
							{
								textureAnimation.start();
								textureAnimation.setAlpha(255);
							}
						}
					}
				}

				ConsoleView viewConsole = (ConsoleView)window.findViewById(R.id.pw_console_content);
				DiskView viewDisk = (DiskView)window.findViewById(R.id.pw_disk_content);
				// The content area changes only when both views are found; otherwise both keep
				// their earlier state.
				if (viewConsole != null && viewDisk != null)
				{
					if (area_type == AREA_TYPE.NONE)
					{
						viewConsole.setVisibility(View.GONE);
						viewDisk.setVisibility(View.GONE);
					}
					else if (area_type == AREA_TYPE.CONSOLE)
					{
						viewDisk.setVisibility(View.GONE);
						
						// For CONSOLE, area_content[0] is the message; with no content the
						// previous text stays, but it still scrolls back to the top.
						if (area_content.length > 0) viewConsole.setMessage(area_content[0]);
						viewConsole.scrollTo(0, 0);
						viewConsole.setTextSize(16F);
						viewConsole.setGravity(Gravity.TOP);
						viewConsole.setVisibility(View.VISIBLE);
					}
					else // area_type == AREA_TYPE.DISK
					{
						viewConsole.setVisibility(View.GONE);
						
						// For DISK, area_content[0] is the root and [1] the path; missing entries
						// keep the old values before loadDisk runs.
						if (area_content.length > 0) viewDisk.setRoot(area_content[0]);
						if (area_content.length > 1) viewDisk.setPath(area_content[1]);
						viewDisk.loadDisk();
						viewDisk.setVisibility(View.VISIBLE);
					}
				}
				window.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Registers the listener on the primary window's disk view; diskDetach removes it again.
	 */
	public void diskAttach(DiskView.OnDiskAccessListener listener)
	{
		Activity context = (Activity)group.getContext();
		if (context != null)
		{
			DiskView disk = (DiskView)context.findViewById(R.id.pw_disk_content);
			if (disk != null)
			{
				disk.setOnDiskAccessListener(listener);
			}
		}
	}
	
	public void diskDetach(DiskView.OnDiskAccessListener listener)
	{
		Activity context = (Activity)group.getContext();
		if (context != null)
		{
			DiskView disk = (DiskView)context.findViewById(R.id.pw_disk_content);
			if (disk != null)
			{
				disk.unsetOnDiskAccessListener(listener);
			}
		}
	}
	
	public void setSecondaryView(String description, BAR_TYPE bar_type, int bar_color)
	{
		Activity context = (Activity)group.getContext();
		if (context != null)
		{
			View window = null;
			
			window = context.findViewById(R.id.primary_window);
			if (window != null) window.setVisibility(View.GONE);
			
			window = context.findViewById(R.id.secondary_window);
			if (window != null)
			{
				TextView viewDescription = (TextView)context.findViewById(R.id.sw_description_text);
				if (viewDescription != null) viewDescription.setText(description);

				ProgressBar viewBar = (ProgressBar)context.findViewById(R.id.sw_progress_bar);
				if (viewBar != null)
				{
					if (bar_type == BAR_TYPE.NONE)
					{
						viewBar.setVisibility(View.GONE);
					}
					else
					{
						viewBar.setVisibility(View.VISIBLE);
						viewBar.getProgressDrawable().setColorFilter(bar_color, PorterDuff.Mode.SRC_IN);
						
						viewBar.setProgress(0);
						ImageView textureView = (ImageView)window.findViewById(R.id.sw_progress_bar_texture);
						
						if (bar_type == BAR_TYPE.FINITE)
						{
							AnimationDrawable textureAnimation = (AnimationDrawable)textureView.getDrawable();
							if (textureAnimation != null)
							{
								textureAnimation.stop();
								textureAnimation.setAlpha(0);
							}
						}
						else // bar_type == BAR_TYPE.INFINITE
						{
							viewBar.setProgress(100);
							AnimationDrawable textureAnimation = (AnimationDrawable)textureView.getDrawable();
							if (textureAnimation != null)
							{
								textureAnimation.start();
								textureAnimation.setAlpha(255);
							}
						}
					}
				}

				// Clears the counter and percent text so a new window does not show numbers from
				// the previous action.
				TextView viewProgressText = (TextView)context.findViewById(R.id.sw_progress_text);
				if (viewProgressText != null) viewProgressText.setText("");
				
				TextView viewTimeText = (TextView)context.findViewById(R.id.sw_time_text);
				if (viewTimeText != null) viewTimeText.setText("");

				window.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setSecondaryProgress(int progress, String progressText, String timeText)
	{
		Activity context = (Activity)group.getContext();
		if (context != null)
		{
			View window = null;
			
			window = context.findViewById(R.id.secondary_window);
			if (window != null)
			{
				ProgressBar viewBar = (ProgressBar)context.findViewById(R.id.sw_progress_bar);
				if (viewBar != null)
				{
					viewBar.setProgress(0);
					// Values above 100 are clamped to 100.
					viewBar.setProgress(Math.min(progress, 100));
				}
				
				// A null text leaves that label as it is, which lets percent-only updates keep the
				// "n/m" counter.
				if (progressText != null)
				{
					TextView viewDescription = (TextView)context.findViewById(R.id.sw_progress_text);
					if (viewDescription != null) viewDescription.setText(progressText);
				}

				if (timeText != null)
				{
					TextView viewDescription = (TextView)context.findViewById(R.id.sw_time_text);
					if (viewDescription != null) viewDescription.setText(timeText);
				}
			}
		}
	}
	
	public void setNavigationView(BUTTON_TYPE[] types, BUTTON_STATE[] states)
	{
		Activity context = (Activity)group.getContext();
		if (context != null)
		{
			View window = null;
			
			window = context.findViewById(R.id.navigation_bar);
			if (window != null)
			{
				// Each slot starts disabled and hidden, so a slot without a state entry stays
				// hidden. Example: types {CANCEL, OK} and states {NONE, ACTIVE} hide slot 1, show
				// an enabled OK in slot 2, and hide slots 3 and 4.
				for (int i = 0; i < buttonId.length; ++i)
				{
					Button button = (Button)window.findViewById(buttonId[i]);
					if (button != null)
					{
						button.setEnabled(false);
						button.setVisibility(View.GONE);
						
						if (i < types.length && types[i].ordinal() > 0 && types[i].ordinal() < buttonBg.length)
							button.setBackgroundResource(buttonBg[types[i].ordinal()]);
						
						if (i < states.length)
						{
							switch (states[i])
							{
								case NONE:
									button.setVisibility(View.GONE);
									break;
								case ACTIVE:
									button.setEnabled(true);
									button.setVisibility(View.VISIBLE);
									break;
								// INACTIVE shows the button but leaves it disabled from the reset
								// above.
								case INACTIVE:
									button.setVisibility(View.VISIBLE);
									break;
							}
						}
					}
				}
			}
		}
	}
	
	private UpdateProgressTask updateProgressTaskObject = null;
	public void updateProgressInBackground(ProgressAction... progressActions)
	{
		// Only one task runs at a time: any earlier one is cancelled before it is replaced.
		if (updateProgressTaskObject != null) updateProgressTaskObject.cancel(true);
		updateProgressTaskObject = new UpdateProgressTask();
		updateProgressTaskObject.execute(progressActions);
	}
	public void cancelProgressInBackground()
	{
		if (updateProgressTaskObject != null)
		{
			updateProgressTaskObject.cancel(true);
			updateProgressTaskObject = null;
		}
	}
	private class UpdateProgressTask extends AsyncTask<ProgressAction, Integer, Integer>
	{
		private ProgressAction currentAction;
		// The actions, and the one that the UI thread shows: currentAction may have moved on.
		private ProgressAction[] actions;
		private ProgressAction shownAction;
		
		@Override
		protected void onPreExecute()
		{
			// Shows an empty secondary window before the first action is published.
			setSecondaryView("", BAR_TYPE.FINITE, Color.BLACK);
		}
		// Result: 0 = cancelled, 1 = failed, 2 = complete
		protected Integer doInBackground(ProgressAction... args)
		{
			actions = args;
			for (int i = 0; i < args.length; ++i)
			{
				currentAction = args[i];
				
				// Code 0 starts an action and carries its 1-based index and the total; for the
				// second of three actions the UI shows "2/3".
				publishProgress(0, i + 1, args.length);
				
				long time = 0;
				int progress = 0;
				long nextProgressTime = currentAction.time / 100;
				long delay = 0;
				long startTime = System.currentTimeMillis();
				
				Random rand = new Random();
				// The outcome is drawn once, before the wait: a chance of 0.5 succeeds about half
				// the time, and a chance of at least 1 always succeeds.
				boolean successActual = (currentAction.chance > rand.nextFloat());
				// Polls the clock until the action's time has passed; isCancelled is checked on
				// every pass, so cancel(true) stops the loop promptly.
				while (time < currentAction.time)
				{
					if (isCancelled()) return 0;
					
					long newTime = System.currentTimeMillis();
					if (currentAction.finite)
					{
						if ((newTime - startTime) >= (time + nextProgressTime))
						{
							// A failing action may stop early, with a 1 in 100 chance at each
							// step, so the bar can stall partway.
							if (rand.nextInt(100) < 1 && !successActual) return 1;
							
							time += nextProgressTime;
							++progress;
							
							// Spreads the remaining time over the remaining steps. Example: time
							// 10000 gives 100 ms per step at first, then (10000-100)/99 = 100
							// again, and so on, until progress 100 is reached at 10000 ms.
							nextProgressTime = (currentAction.time - time) / Math.max(100  - progress, 1) + delay;
							
							publishProgress(1, progress);
						}
					}
					else
					{
						// Infinite actions only wait out their time; they can fail only at the
						// end.
						time = newTime - startTime;
					}
				}
				
				// A failing action that ran its full time still ends the whole run as failed, and
				// later actions do not start.
				if (!successActual) return 1;
			}
			
			return 2;
		}
		
		/**
		 * Runs on the UI thread and reads shownAction rather than currentAction, because the
		 * background loop may already have moved on. Code 1 carries only the step count, which the
		 * secondary window shows as a percent.
		 */
		protected void onProgressUpdate(Integer... progress)
		{
			switch (progress[0])
			{
				case 0:
					shownAction = actions[progress[1] - 1];
					setSecondaryView(shownAction.title, shownAction.finite ? BAR_TYPE.FINITE : BAR_TYPE.INFINITE, Color.WHITE);
					setSecondaryProgress(0, progress[1] + "/" + progress[2], shownAction.finite ? "0%" : "");
					break;
				case 1:
					setSecondaryProgress(progress[1], null, shownAction.finite ? (progress[1] + "%") : null);
					break;
			}
		}
		
		/**
		 * AsyncTask calls onCancelled instead of this method after cancel, so only results 1 and 2
		 * arrive here.
		 */
		protected void onPostExecute(Integer result)
		{
			if (result == 1)
			{
				// On failure the navigation buttons are left unchanged, and the state manager is
				// not told.
				setSecondaryView("Failed", BAR_TYPE.FINITE, Color.BLACK);
			}
			else
			{
				setSecondaryView("Complete", BAR_TYPE.FINITE, Color.WHITE);
				setSecondaryProgress(100, null, null);
				
				BUTTON_TYPE[] buttons = {BUTTON_TYPE.CANCEL, BUTTON_TYPE.OK};
				BUTTON_STATE[] states = {BUTTON_STATE.NONE, BUTTON_STATE.ACTIVE};
				setNavigationView(buttons, states);
				
				// Success is reported to the state manager with updateState(true), if the group
				// has one.
				StateManager manager = (StateManager)group.getManager(ManagerGroup.TYPE.STATE);
				if (manager != null) manager.updateState(true);
			}
		}
	}
}

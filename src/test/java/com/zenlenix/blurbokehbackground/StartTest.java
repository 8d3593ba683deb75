/*
 * Tests the launch path and the start screen. StartActivity forwards the launcher intent to
 * MainClass and finishes. When ActivityManager reports a task already based on MainClass, it
 * finishes without starting anything. The last test exercises MainClass's Start, Rate and Back.
 */
package com.zenlenix.blurbokehbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Launch, start screen, Start, Rate and Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The application context gives these tests the package manager and the activity manager.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Launches the app as Android does and follows StartActivity to the start screen. */
	@Test
	public void launchOpensStartScreenAndFinishes() {
		// The manifest's launcher intent, so StartActivity is started as the launcher would start
		// it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

		// StartActivity finishes itself once it has forwarded to MainClass.
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainClass.class.getName(), next.getComponent().getClassName());

		// MainClass is built from the forwarded intent, and its title shows the app name.
		MainClass main = Robolectric.buildActivity(MainClass.class, next).setup().get();
		TextView title = main.findViewById(R.id.title);
		assertEquals(context.getString(R.string.app_name), title.getText().toString());
	}

	@Test
	public void launchStartsNothingWhenTheAppIsAlreadyOpen() {
		// A running task based on MainClass and holding two activities: StartActivity reads it
		// from ActivityManager as the app already open.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(context, MainClass.class);
		task.numActivities = 2;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void startRateAndBack() {
		MainClass main = Robolectric.buildActivity(MainClass.class).setup().get();

		// Start opens ImageActivity.
		main.findViewById(R.id.ll_start).performClick();
		assertEquals(ImageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.ll_rate).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.zenlenix.blurbokehbackground", rate.getDataString());
		assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// With no store app to open it, Rate does nothing.
		shadowOf(main.getApplication()).checkActivities(true);
		// With activity checking on, the Rate intent resolves to nothing, and the click starts no
		// activity.
		main.findViewById(R.id.ll_rate).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		// Back on the start screen does not finish MainClass.
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}
}

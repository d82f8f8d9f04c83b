/*
 * Test-scope stand-in for Robotium's com.robotium.solo.Solo, which drives an app on a device through the
 * instrumentation host (not to be had here). This one drives the app's activities on Robolectric, on the main
 * thread: it follows the activities the app starts (and drops the ones it finishes), looks views up in the
 * activity in front, clicks a view as a tap does (only an enabled, clickable view reacts), types into fields,
 * pages a ViewPager for a swipe, presses back. Waiting (sleep, waitForActivity, views to show) runs the main
 * looper on the emulated clock, in steps of 100 ms that each also give the network 10 ms of real time, so
 * the stand-in server's answers come in. Only the members the app's UI suite (apptest) calls.
 */
package com.robotium.solo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Solo {

	/** Sides for scrollViewToSide (the values are Robotium's). */
	public static final int LEFT = 21;
	/**
	 * scrollViewToSide treats any side other than RIGHT as LEFT.
	 */
	public static final int RIGHT = 22;

	/**
	 * Each wait counts in these steps. timeout_small 10000 is 100 steps, and each step sleeps 10
	 * ms of real time, so the wait is about 1 s in real time.
	 */
	private static final int STEP_MILLIS = 100;

	/** Robotium's settings; the stand-in uses the two timeouts. */
	public static class Config {
		public enum ScreenshotFileType {
			JPEG, PNG
		}

		/**
		 * These are milliseconds. getView and clickOnView give up after timeout_small, and
		 * waitForActivity gives up after timeout_large.
		 */
		public int timeout_small = 10000;
		public int timeout_large = 20000;
		public String screenshotSavePath;
		public ScreenshotFileType screenshotFileType = ScreenshotFileType.JPEG;
		public boolean shouldScroll = true;
		public boolean useJavaScriptToClickWebElements = false;
	}

	private final Config config;
	/** The activities opened, the one in front last; the first is the one the test started. */
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * This list runs parallel to activities, index for index. The first entry is null because the
	 * test built that activity itself, so follow only drops it and never destroys it.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/**
	 * The instrumentation is not used. The given activity starts out in front.
	 */
	public Solo(Instrumentation instrumentation, Config config, Activity activity) {
		this.config = config;
		activities.add(activity);
		controllers.add(null);
	}

	/** The view of that id in the activity in front, waiting for it up to the small timeout. */
	public View getView(int id) {
		long waited = 0;
		while (true) {
			Activity front = front();
			// The look-up is made before any step, so a view that is already there returns without
			// advancing the clock. It is made again after each step because the front activity may
			// have changed.
			View view = front == null ? null : front.findViewById(id);
			if (view != null) {
				return view;
			}
			if (waited >= config.timeout_small) {
				// Assert.fail throws, and that is the only way this loop ends without a view.
				Assert.fail("View with id: '" + id + "' is not found!");
			}
			step();
			waited += STEP_MILLIS;
		}
	}

	@SuppressWarnings("rawtypes")
	public void assertCurrentActivity(String message, Class activityClass) {
		Activity front = front();
		// With no activity open, the expected name is compared with null, so the assert fails with
		// the message.
		Assert.assertEquals(message, activityClass.getName(), front == null ? null : front.getClass().getName());
	}

	public void sleep(int time) {
		// The time is rounded up to whole steps: sleep(250) runs 3 steps (300 ms), and sleep(0)
		// runs none.
		for (int waited = 0; waited < time; waited += STEP_MILLIS) {
			step();
		}
	}

	/** A swipe towards that side: a ViewPager shows its next (RIGHT) or previous (LEFT) page, another view scrolls. */
	public void scrollViewToSide(View view, int side, float scrollPosition, int stepCount) {
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			// This moves one page per call, whatever scrollPosition and stepCount are.
			pager.setCurrentItem(pager.getCurrentItem() + (side == RIGHT ? 1 : -1));
		} else {
			// The distance is a fraction of the view's width: for a width of 1080 and a
			// scrollPosition of 0.5, the view scrolls 540 px.
			int distance = (int) (view.getWidth() * scrollPosition);
			view.scrollBy(side == RIGHT ? distance : -distance, 0);
		}
		// follow() opens any activity the scroll started.
		follow();
	}

	public void clearEditText(EditText editText) {
		editText.setText("");
		follow();
	}

	/** Types the text after what the field holds, as Robotium does. */
	public void enterText(EditText editText, String text) {
		// The text is appended to what the field holds: a field holding "12" that is given "3"
		// ends up with "123".
		editText.setText(editText.getText().toString() + text);
		follow();
	}

	/** Taps the view once it shows: only an enabled, clickable view reacts, as to a real tap. */
	public void clickOnView(View view) {
		long waited = 0;
		while (!view.isShown()) {
			if (waited >= config.timeout_small) {
				Assert.fail("View is not shown and can therefore not be clicked!");
			}
			step();
			waited += STEP_MILLIS;
		}
		// A disabled or non-clickable view is skipped without any failure, so the test must assert
		// the click's effect itself.
		if (view.isEnabled() && view.isClickable()) {
			view.performClick();
		}
		follow();
	}

	/** The back key, in the activity in front. */
	public void goBack() {
		Activity front = front();
		if (front != null) {
			// By default this finishes the activity, and follow() then drops it and destroys its
			// controller.
			front.onBackPressed();
		}
		follow();
	}

	/** Whether an activity of that simple class name comes to the front within the large timeout. */
	public boolean waitForActivity(String name) {
		// The name is checked before each step. It is a simple name such as "MyWalletActivity",
		// and timeout_large 20000 allows 200 steps.
		for (long waited = 0; waited < config.timeout_large; waited += STEP_MILLIS) {
			Activity front = front();
			if (front != null && front.getClass().getSimpleName().equals(name)) {
				return true;
			}
			step();
		}
		return false;
	}

	/** Nothing to release: the stand-in holds no activity monitor. */
	public void finalize() throws Throwable {
	}

	/** Finishes every activity still open, the one in front first. */
	public void finishOpenedActivities() {
		// Finishing only marks each activity. follow() then removes them all, destroying those it
		// built.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				activities.get(i).finish();
			}
		}
		follow();
	}

	private Activity front() {
		// This is null once every activity has been removed, for example after the first one
		// finishes.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** 100 ms of the app's time (and 10 ms of real time for the network). */
	private void step() {
		try {
			// The real sleep gives other threads, such as the server's network answers, time to
			// run. An interrupt becomes an unchecked exception.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// idleFor advances the emulated clock by 100 ms and runs every task that falls due within
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
		follow();
	}

	/** Runs what is due, opens the activities the app started and closes the ones it finished. */
	@SuppressWarnings("unchecked")
	private void follow() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		// getNextStartedActivity takes each intent off the queue. The loop drains them all,
		// including the ones a newly opened activity starts during its setup.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// An intent with no component, such as an implicit one, is taken off the queue and
			// skipped.
			if (next.getComponent() == null) {
				continue;
			}
			try {
				Class<?> type = Class.forName(next.getComponent().getClassName());
				// A component that is a service or another non-activity class is skipped.
				if (Activity.class.isAssignableFrom(type)) {
					ActivityController<? extends Activity> controller = Robolectric
							.buildActivity((Class<? extends Activity>) type, next).setup();
					activities.add(controller.get());
					controllers.add(controller);
				}
			} catch (ClassNotFoundException e) {
				// not one of the app's activities (e.g. another app's screen): nothing to open
			}
			// Idling here lets the new activity's posted work run, so the starts it makes join the
			// queue this loop is draining.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The list is walked backwards so removing index i does not shift entries that are still
		// to be visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				if (controllers.get(i) != null) {
					controllers.get(i).pause().stop().destroy();
				}
				activities.remove(i);
				controllers.remove(i);
			}
		}
	}
}

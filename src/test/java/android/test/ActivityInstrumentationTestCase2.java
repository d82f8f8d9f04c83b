/*
 * Test-scope stand-in for android.test.ActivityInstrumentationTestCase2 (the instrumentation test case of the
 * Android test library, whose jar here has only methods that throw "Stub!"). It runs the app's own UI suite
 * (src/main/java/apptest) on Robolectric: getActivity() starts the activity under test with Robolectric and
 * getInstrumentation() gives Robolectric's instrumentation. Only the members that suite calls.
 */
package android.test;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;

import junit.framework.TestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * JUnit 3 base class for the UI suite. Its activity lives in controller from the first getActivity
 * until tearDown.
 */
public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends TestCase {

	private final Class<T> activityClass;
	/**
	 * Stays null until getActivity is first called, and is reset in tearDown so each test builds a
	 * new activity.
	 */
	private ActivityController<T> controller;

	public ActivityInstrumentationTestCase2(Class<T> activityClass) {
		this.activityClass = activityClass;
	}

	/** The activity under test, started (created, started, resumed, visible) on the first call. */
	public T getActivity() {
		if (controller == null) {
			// setup drives the activity through create, start, resume and visible before it is
			// returned.
			controller = Robolectric.buildActivity(activityClass).setup();
		}
		return controller.get();
	}

	public Instrumentation getInstrumentation() {
		// Returns the instrumentation of Robolectric's current activity thread, so a UI test can
		// reach the running app's instrumentation.
		return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
	}

	/** Finishes the activity under test if the test left it open. */
	@Override
	protected void tearDown() throws Exception {
		// An activity that is already finishing is not finished twice.
		if (controller != null && !controller.get().isFinishing()) {
			controller.get().finish();
		}
		// Cleared so that a later getActivity builds a new activity instead of returning this one.
		controller = null;
		super.tearDown();
	}
}

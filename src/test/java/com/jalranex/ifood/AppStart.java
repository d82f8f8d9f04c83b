/*
 * Starts the app from its launcher activity, as a cold start would. launch() resolves and opens
 * that activity, then settle() idles the main looper and opens every activity the app starts until
 * none appears for a while. The front activity is kept in current. start() prints the reached
 * screen's visible texts and renders it to a PNG. Other tests reuse launch, settle, frontView and
 * texts.
 */
package com.jalranex.ifood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the stand-in server, then the app as Android does, from the
 * manifest's MAIN/LAUNCHER activity inside the Application class; follows the screens it opens until
 * it settles, prints the texts of the screen it reached and saves its PNG (target/start-screen.png).
 * The start tests use launch() and settle() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** The screen in front. */
	public static Activity current;

	/**
	 * Prints the class of the screen the app settles on, then its texts in tree order, then the
	 * path of the saved image.
	 */
	@Test
	public void start() throws Exception {
		TestServer.start();
		Activity screen = launch();
		System.out.println("screen: " + screen.getClass().getName());
		View root = frontView(screen);
		for (String text : texts(root)) {
			System.out.println("  " + text);
		}
		File png = new File("target/start-screen.png");
		save(root, png);
		System.out.println("saved " + png.getAbsolutePath());
	}

	/** Starts the launcher activity of the manifest and follows the app until the screen settles. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The package restriction keeps resolution to this app's own launcher activity. The
		// manifest must declare one, since info is used without a null check.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		// Gives the intent an explicit component, because open loads the activity class by that
		// name.
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		current = open(main);
		return settle();
	}

	/** Runs the main looper, opening each screen the app starts, until nothing changes for a while. */
	public static Activity settle() {
		Application app = RuntimeEnvironment.getApplication();
		// Two clocks apply: the loop stops after 1500 ms with no new screen, or in any case 20 s
		// after settle began. For example, if the app opens screens at 0.3 s and 1.0 s, settle
		// returns at about 2.5 s.
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Takes one started intent per pass. Intents without a component, and intents naming a
			// class that is not an activity, are skipped without resetting the quiet timer.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && isActivity(next)) {
				current = open(next);
				quietSince = System.currentTimeMillis();
			}
			try {
				// The pause lets work on other threads, such as server answers, finish and post to
				// the main looper before the next idle.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return current;
	}

	private static boolean isActivity(Intent intent) {
		try {
			// A class that cannot be loaded counts as not an activity, so such an intent is passed
			// over instead of failing the run.
			return Activity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The activity is built with the intent that started it, so its getIntent sees the
			// extras, and setup takes it through resume and visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The showing dialog's view, else the activity's. */
	public static View frontView(Activity activity) {
		// This is the most recently created dialog. It is used only while showing, so a dismissed
		// dialog does not hide the activity behind it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return activity.getWindow().getDecorView();
	}

	/** The texts of the visible TextViews (buttons included) under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields extend TextView, so their texts are collected too. Texts are
		// trimmed, and blank ones are left out.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth-first, parent before children, so the list follows the order of the view
				// tree.
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void save(View view, File file) throws Exception {
		// Bitmap.createBitmap rejects a zero size, so a view not yet laid out still yields a 1 by
		// 1 image.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Creates the target directory when it is missing, so the file can be written on a fresh
		// checkout.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

/*
 * Starts the app through AppStart as the launcher would and checks which screen comes up, based on
 * the stored preferences and on the version the server reports. earlierRun writes the preferences
 * of a returning user, and without it the guide and the cabinet choice come first. setVersion
 * edits the server's "version" data in place, so the next version check sees the change, and
 * noUpdate puts the values back after every test. shown finds the fragment a tab displays.
 */
package com.jalranex.ifood.module.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.boot.BootActivity;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.mall.main.MallMainFragmentNew;
import com.jalranex.ifood.module.mine.main.MineMainFragment;
import com.jalranex.ifood.module.takeout.main.TakeOutMainFragmentNew;
import com.jalranex.ifood.module.takeout.weekreservation.fragment.WeekReservationFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The app's start, through the launcher as Android starts it: guide, main screen, tabs, update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The one server shared by the class; its data object is edited by the tests, so changes are
	 * visible to every later request.
	 */
	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@After
	public void noUpdate() {
		// Puts back the version values that the other tests expect, so an update offer set by one
		// test does not appear in the next.
		setVersion("and3.5", 0);
	}

	private static void setVersion(String appv, int updateType) {
		// The JSON object is taken from the server's data and changed in place, so nothing has to
		// be written back to the server.
		JSONObject version = server.data.getJSONObject("version");
		version.put("appv", appv);
		version.put("updateType", updateType);
	}

	/** As the app keeps it after an earlier run in which a cabinet was chosen. */
	private static void earlierRun() {
		// Stores the preferences through SharedPreferencesUtil under the file names the app reads:
		// the guide flag under "RecordFrist" and a chosen cabinet under "RecordCabinetInfor".
		Map<String, Object> first = new HashMap<String, Object>();
		first.put("isFrist", true);
		SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "RecordFrist", first);
		Map<String, Object> cabinet = new HashMap<String, Object>();
		cabinet.put("cabinetId", "1");
		cabinet.put("cabinetName", "中关村店");
		SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "RecordCabinetInfor", cabinet);
	}

	private static Fragment shown(Activity activity) {
		Fragment shown = null;
		// Returns the last visible fragment in the manager's list, or null when none is visible;
		// the list may hold null entries, so they are skipped.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible()) {
				shown = fragment;
			}
		}
		return shown;
	}

	@Test
	public void firstRunShowsTheGuideThenTheCabinetChoiceThenThatCabinetsTakeoutHome() {
		Activity guide = AppStart.launch();
		// With no stored preferences the launcher lands on the guide screen.
		assertTrue(guide instanceof BootActivity);
		((ViewPager) guide.findViewById(R.id.boot_pages)).setCurrentItem(2);
		guide.findViewById(R.id.boot_open).performClick();
		Activity location = AppStart.settle();
		assertTrue(location instanceof LocationActivity);
		final DishIphoneTreeView cabinets = (DishIphoneTreeView) location.findViewById(R.id.location_tv);
		// The cabinet row is clicked only after the list has loaded more than one row; position 1
		// is the first row it clicks.
		TestServer.idleUntil(() -> cabinets.getCount() > 1);
		cabinets.performItemClick(null, 1, 0);
		Activity main = AppStart.settle();
		assertTrue(main instanceof MainActivity);
		assertTrue(shown(main) instanceof TakeOutMainFragmentNew);
		final ListView takeout = (ListView) main.findViewById(R.id.take_out_list);
		// The takeout home for the chosen cabinet has 7 rows once loaded, and its title shows that
		// cabinet's name.
		TestServer.idleUntil(() -> takeout.getAdapter().getCount() == 7);
		assertEquals("中关村大厦店", ((TextView) main.findViewById(R.id.take_out_main_search_titile)).getText().toString());
	}

	@Test
	public void laterRunGoesStraightToMainAndEachTabOpens() {
		earlierRun();
		Activity main = AppStart.launch();
		assertTrue(main instanceof MainActivity);
		// Tabs and fragments are paired by index; the loop ends on the home tab, which switches
		// the view back from another tab.
		int[] tabs = { R.id.mainTabs_radio_msg, R.id.mainTabs_radio_selfInfo, R.id.mainTabs_radio_more, R.id.mainTabs_radio_home };
		Class<?>[] fragments = { MallMainFragmentNew.class, WeekReservationFragment.class, MineMainFragment.class,
				TakeOutMainFragmentNew.class };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(tabs[i])).setChecked(true);
			AppStart.settle();
			assertEquals(fragments[i], shown(main).getClass());
		}
	}

	@Test
	public void optionalUpdateIsOfferedAndDownloadsTheApk() throws Exception {
		earlierRun();
		setVersion("and9.0", 1);
		// External storage has to be mounted, or the download has nowhere to write the apk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = AppStart.launch();
		assertTrue(splash instanceof SplashActivity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ok).performClick();
		// The download is written to this file name in external storage and is compared byte for
		// byte with the file under the server's home.
		final File apk = new File(Environment.getExternalStorageDirectory(), "lzupdateapp.apk");
		final byte[] served = Files.readAllBytes(new File(server.home, "uploads/android/client.apk").toPath());
		// Waits until the file reaches the served length, so the contents are compared only once
		// the download is complete.
		TestServer.idleUntil(() -> apk.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void updateOfferIsShownAgainAfterLeavingTheApp() {
		earlierRun();
		setVersion("and9.0", 1);
		// Built directly instead of through AppStart, so the controller can take the activity
		// through its lifecycle.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Leaving and returning to the screen still leaves the update dialog showing.
		splash.pause().stop().restart().start().resume();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forcedUpdateCannotBeDismissed() {
		earlierRun();
		// With updateType 2 the dialog has no cancel view, and a back press does not close it.
		setVersion("and9.0", 2);
		AppStart.launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNull(dialog.findViewById(R.id.cancel));
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}
}

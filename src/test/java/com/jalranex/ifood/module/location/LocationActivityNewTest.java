/*
 * Robolectric tests drive the market-choosing screen against the shared TestServer, with the
 * device position faked through the LocationClient.LOCATION_PROPERTY system property and the
 * cached LocationModle.cabinetBean cleared around every test. Each test opens the screen through
 * openAndPick, which waits for the city picker shown on a first entry and taps one of its three
 * cities; it then waits on the server replies for the market list and checks the rows' area label,
 * name and distance. The typing helper sets the address one prefix at a time, so the screen sees
 * each edit. Suggestion rows, the search button and toasts are read back from the views and from
 * ShadowToast.
 */
package com.jalranex.ifood.module.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The new market screen: city picker, markets around the position, address suggestions, search by name or pinyin. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityNewTest {

	/**
	 * Kept so that close() can take the screen through pause, stop and destroy once the test is
	 * done.
	 */
	private ActivityController<LocationActivityNew> controller;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Runs both before and after each test, so no cabinet left by one test and no faked position
	 * can reach the next; with the property cleared, the screen gets no position.
	 */
	@Before
	@After
	public void noCabinetNorPosition() {
		LocationModle.cabinetBean = null;
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	@After
	public void close() {
		if (controller != null) {
			// Takes the screen down in lifecycle order; tests that never opened the screen leave
			// the controller null and skip this.
			controller.pause().stop().destroy();
		}
	}

	/** Opens the screen on a first entry (no city yet) and picks 北京市 in the picker it shows. */
	private LocationActivityNew openAndPickBeijing() {
		// Index 0 of the picker grid is 北京市; the assertion stops the other tests if the city order
		// from the server changes.
		LocationActivityNew screen = openAndPick(0);
		assertEquals("北京市", screen.cityTv.getText().toString());
		return screen;
	}

	private LocationActivityNew openAndPick(int city) {
		Application app = RuntimeEnvironment.getApplication();
		// setup() runs create, start, resume and the first layout, so the picker can appear while
		// the looper is idled below.
		controller = Robolectric.buildActivity(LocationActivityNew.class, LocationActivityNew.newIntent(app)).setup();
		final LocationActivityNew screen = controller.get();
		// The picker opens only after the city list arrives from the test server, so the test
		// idles until it shows instead of reading it at once.
		TestServer.idleUntil(() -> screen.cityPickerPopup.isShowing());
		GridView grid = (GridView) screen.cityPickerPopup.getContentView().findViewById(R.id.city_picker_gv);
		// The tests rely on three cities: index 0 is 北京市 and index 1 is 上海市, as the Shenzhen test
		// shows.
		assertEquals(3, grid.getAdapter().getCount());
		// Position and id are both the city index, because the grid's click listener may read
		// either.
		grid.performItemClick(null, city, city);
		return screen;
	}

	/**
	 * Sets each prefix in turn, e.g. "望京" gives "望" then "望京", so every edit fires the text
	 * watcher as real typing would; it also replaces whatever text was there before.
	 */
	private static void type(EditText input, String text) {
		for (int i = 1; i <= text.length(); i++) {
			input.setText(text.substring(0, i));
		}
	}

	private static CabinetBean row(LocationActivityNew screen, int i) {
		return screen.marketListAdapter.getItem(i);
	}

	@Test
	public void pickCityThenNearbyMarketLeadsThroughDetailToMain() {
		// Puts the device at the shared ZHONGGUANCUN fix, about 62 m from 中关村大厦店, so that market
		// comes first labelled 附近的.
		System.setProperty(LocationClient.LOCATION_PROPERTY, LocationActivityTest.ZHONGGUANCUN);
		final LocationActivityNew screen = openAndPickBeijing();
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		assertEquals("附近的", row(screen, 0).area);
		assertEquals("中关村大厦店", row(screen, 0).getCabinetName());
		assertEquals("62m", row(screen, 0).distance);

		screen.marketListView.performItemClick(null, 0, 0);
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records started activities, so the detail screen is built by hand from
		// the captured intent.
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(CabinetDetailActivity.class.getName(), detail.getComponent().getClassName());
		CabinetDetailActivity confirm = Robolectric.buildActivity(CabinetDetailActivity.class, detail).setup().get();
		assertEquals("中关村大厦店", ((TextView) confirm.findViewById(R.id.cabinet_detail_name_tv)).getText().toString());
		// Confirming starts MainActivity and stores the chosen cabinet, whose id is then "1".
		confirm.findViewById(R.id.cabinet_detail_confirm_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", LocationModle.getCabId(app));
	}

	@Test
	public void pickingAnotherCitySwitchesToTheLocatedOne() {
		System.setProperty(LocationClient.LOCATION_PROPERTY, LocationActivityTest.ZHONGGUANCUN);
		// Picks 上海市 while the device is in Beijing; the screen switches to the located city with a
		// toast and stores its id "1".
		final LocationActivityNew screen = openAndPick(1);
		TestServer.idleUntil(() -> ShadowToast.showedToast("已为您切换到当前城市"));
		assertEquals("北京市", screen.cityTv.getText().toString());
		assertEquals("1", new UserLocationStore(screen).getCityId());
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		assertEquals("中关村大厦店", row(screen, 0).getCabinetName());
	}

	@Test
	public void withoutLocationSettingListsTheCityWithoutDistances() {
		// No location property is set here, so locating fails and the list falls back to all of
		// the picked city's markets.
		final LocationActivityNew screen = openAndPickBeijing();
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		assertTrue(ShadowToast.showedToast("3公里内无可选云超市"));
		assertEquals("定位失败 点击重试", ((TextView) screen.findViewById(R.id.currentAddressTv)).getText().toString());
		assertEquals("海淀区", row(screen, 0).area);
		// Without a position there is no distance, and the row is grouped under its district (海淀区)
		// instead of 附近的.
		assertEquals(null, row(screen, 0).distance);
		assertEquals(3, screen.marketListAdapter.getCount());
	}

	@Test
	public void suggestedAddressBringsItsNearbyMarketFirst() {
		final LocationActivityNew screen = openAndPickBeijing();
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		// 望京 gives the suggestion 望京SOHO from the server.
		type(screen.inputAddressEt, "望京");
		final LinearLayout rows = (LinearLayout) screen.suggestionAddressLayout.findViewById(R.id.suggestion_rows_ll);
		TestServer.idleUntil(() -> rows.getChildCount() > 0);
		assertEquals("望京SOHO", ((TextView) rows.getChildAt(0).findViewById(R.id.suggestion_name_tv)).getText().toString());

		// the typed text names this market too: it comes first as "匹配的", then as the nearby one
		rows.getChildAt(0).performClick();
		// The matched row may arrive before the nearby reply, so the test waits until the second
		// row is the nearby one before checking both.
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 1 && "附近的".equals(row(screen, 1).area));
		assertEquals("匹配的", row(screen, 0).area);
		assertEquals("望京SOHO店", row(screen, 0).getCabinetName());
		assertEquals("望京SOHO店", row(screen, 1).getCabinetName());
		assertEquals("62m", row(screen, 1).distance);
	}

	@Test
	public void suggestionsFollowEachEditOfTheAddress() {
		final LocationActivityNew screen = openAndPickBeijing();
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		final LinearLayout rows = (LinearLayout) screen.suggestionAddressLayout.findViewById(R.id.suggestion_rows_ll);
		screen.inputAddressEt.setText("中关村");
		// A whole replacement of the text must also replace the suggestions: 中关村 gives two rows
		// and 国贸 gives one.
		TestServer.idleUntil(() -> rows.getChildCount() == 2);
		screen.inputAddressEt.setText("国贸");
		TestServer.idleUntil(() -> "国贸大厦".equals(((TextView) rows.getChildAt(0).findViewById(R.id.suggestion_name_tv)).getText().toString()));
		assertEquals(1, rows.getChildCount());

		screen.inputAddressEt.setText("");
		// Runs the posted work from the empty edit so the visibility changes can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.suggestionAddressLayout.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_auto_locate_current_coordinates).getVisibility());
	}

	@Test
	public void locatedInACityWithoutServiceStillListsThePickedCity() {
		// The property holds latitude, longitude and an address; this fix lies in Shenzhen, a city
		// outside the picker's list.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "22.527,113.946,深圳市南山区高新南十道");
		final LocationActivityNew screen = openAndPick(1);
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		// Located in a city with no service, the screen keeps the picked 上海市 and lists its
		// markets.
		assertEquals("上海市", screen.cityTv.getText().toString());
		assertEquals("陆家嘴店", row(screen, 0).getCabinetName());
	}

	@Test
	public void unknownAddressFallsBackToPinyinAndNameMatches() {
		final LocationActivityNew screen = openAndPickBeijing();
		TestServer.idleUntil(() -> screen.marketListAdapter.getCount() > 0);
		// "zgc" is no known address, so the search falls back to pinyin initials: 中关村大厦店 comes
		// first as 匹配的, then the 海淀区 markets.
		type(screen.inputAddressEt, "zgc");
		screen.searchAddressBtn.performClick();
		TestServer.idleUntil(() -> "匹配的".equals(row(screen, 0).area));
		assertEquals("中关村大厦店", row(screen, 0).getCabinetName());
		assertEquals("海淀区", row(screen, 1).area);

		// Full pinyin matches too; type() starts again from "r", so no text from the earlier
		// search remains.
		type(screen.inputAddressEt, "ruanjian");
		screen.searchAddressBtn.performClick();
		TestServer.idleUntil(() -> "软件园店".equals(row(screen, 0).getCabinetName()));
		assertEquals("匹配的", row(screen, 0).area);
		assertEquals("海淀区", row(screen, 1).area);

		// Matches no name, initials or address, so only the toast is checked.
		type(screen.inputAddressEt, "xyz");
		screen.searchAddressBtn.performClick();
		TestServer.idleUntil(() -> ShadowToast.showedToast("无搜索结果"));
	}
}

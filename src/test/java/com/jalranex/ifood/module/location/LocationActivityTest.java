/*
 * Drives the older LocationActivity against TestServer, where cabinets appear as an expandable
 * tree with one group per area. The tests cover a first launch through AppStart with a position,
 * the fallback with no position, switching city from the list, and searching an address. Like the
 * new screen's test, it clears the static cabinet choice and the location property around each
 * test. The static helpers read the tree's group names and the address line, so assertions can
 * compare whole group lists as strings.
 */
package com.jalranex.ifood.module.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.location.bean.CabinetListBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old pick-up cabinet screen: the city's cabinets, nearby ones from the position or a searched address, city switch. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	/**
	 * A position in the form the tests put into LOCATION_PROPERTY: two comma-separated numbers,
	 * then the address, which the address line shows once located. It is package-visible so
	 * LocationActivityNewTest uses the same fix.
	 */
	static final String ZHONGGUANCUN = "39.9834,116.3160,北京市海淀区中关村大街27号";

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Before and after each test, because the cabinet field and the system property are static and
	 * would otherwise carry over between tests.
	 */
	@Before
	@After
	public void noCabinetNorPosition() {
		LocationModle.cabinetBean = null;
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/** The area names of the cabinet tree, top to bottom. */
	static List<String> areas(LocationActivity screen) {
		DishIphoneTreeView tree = (DishIphoneTreeView) screen.findViewById(R.id.location_tv);
		List<String> names = new ArrayList<String>();
		// The adapter is checked on every pass, so with no adapter the loop ends at once instead
		// of throwing.
		for (int i = 0; tree.getExpandableListAdapter() != null && i < tree.getExpandableListAdapter().getGroupCount(); i++) {
			names.add(((CabinetListBean) tree.getExpandableListAdapter().getGroup(i)).getAddressArea());
		}
		return names;
	}

	/** The position line: the located address, or the prompt to turn location on. */
	static String addressInfo(LocationActivity screen) {
		return ((TextView) screen.findViewById(R.id.textView_addressinfo)).getText().toString();
	}

	/**
	 * Unlike areas, this assumes the adapter is set; call it only once the tree has been filled.
	 */
	static CabinetListBean area(LocationActivity screen, int i) {
		DishIphoneTreeView tree = (DishIphoneTreeView) screen.findViewById(R.id.location_tv);
		return (CabinetListBean) tree.getExpandableListAdapter().getGroup(i);
	}

	@Test
	public void firstStartLocatesNearbyCabinetAndChoosingItOpensMain() {
		Application app = RuntimeEnvironment.getApplication();
		Map<String, Object> seen = new HashMap<String, Object>();
		// Writes the first-start record through SharedPreferencesUtil before launch; with it,
		// AppStart.launch returns LocationActivity, as the cast below requires.
		seen.put("isFrist", true);
		SharedPreferencesUtil.getInstance().save(app, "RecordFrist", seen);
		System.setProperty(LocationClient.LOCATION_PROPERTY, ZHONGGUANCUN);

		final LocationActivity screen = (LocationActivity) AppStart.launch();
		TestServer.idleUntil(() -> areas(screen).contains("附近的便利站"));
		// With a position, 附近的便利站 comes first, ahead of the city's two districts.
		assertEquals("[附近的便利站, 海淀区, 朝阳区]", areas(screen).toString());
		assertEquals("中关村大厦店", area(screen, 0).getCabinetList().get(0).getCabinetName());
		assertEquals("北京市海淀区中关村大街27号", ((TextView) screen.findViewById(R.id.textView_addressinfo)).getText().toString());

		((DishIphoneTreeView) screen.findViewById(R.id.location_tv)).performItemClick(null, 1, 0);
		// settle gives the activity in front after the choice, which must be MainActivity, with
		// cabinet id 1 saved and the cabinet's name in its title.
		Activity main = AppStart.settle();
		assertTrue(main instanceof MainActivity);
		assertEquals("1", CabInfoUtil.getCabId(app));
		assertEquals("中关村大厦店", ((TextView) main.findViewById(R.id.take_out_main_search_titile)).getText().toString());
	}

	@Test
	public void withoutLocationSettingAsksToTurnItOnAndKeepsTheCityList() {
		final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// No position is set, so the address line ends on the prompt 请开启定位.
		TestServer.idleUntil(() -> "请开启定位".equals(addressInfo(screen)));
		// no address was located, so none is looked up
		assertFalse(ShadowToast.showedToast("未能找到查询位置"));
		// The tree keeps only the city's two districts, with no nearby group.
		assertEquals("[海淀区, 朝阳区]", areas(screen).toString());
	}

	@Test
	public void cityWithoutCabinetsRollsBackAndAnotherCityShowsItsCabinets() {
		final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
		TestServer.idleUntil(() -> "请开启定位".equals(addressInfo(screen)));
		final TextView city = (TextView) screen.findViewById(R.id.textView_search);
		final ListView cities = (ListView) screen.findViewById(R.id.listView_address);
		city.performClick();
		// The city list fills only after the click and is expected to hold three cities.
		TestServer.idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);

		// Position 2 is a city without cabinets: the screen toasts, rolls the city text back to
		// 北京市 and leaves the tree as it was.
		cities.performItemClick(null, 2, 2);
		TestServer.idleUntil(() -> ShadowToast.showedToast("该城市暂未开通便利站"));
		assertEquals("北京市", city.getText().toString());
		assertEquals("[海淀区, 朝阳区]", areas(screen).toString());

		city.performClick();
		// Position 1 is 上海市, whose 浦东新区 group holds 陆家嘴店 as its first cabinet.
		cities.performItemClick(null, 1, 1);
		TestServer.idleUntil(() -> areas(screen).contains("浦东新区"));
		assertEquals("上海市", city.getText().toString());
		assertEquals("陆家嘴店", area(screen, 0).getCabinetList().get(0).getCabinetName());
	}

	@Test
	public void suggestedAddressFindsNearbyCabinetsAndAFarOneDropsThem() {
		final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
		TestServer.idleUntil(() -> "请开启定位".equals(addressInfo(screen)));
		EditText input = (EditText) screen.findViewById(R.id.edit_address);
		final ListView suggestions = (ListView) screen.findViewById(R.id.listView_auto_complete_result);
		input.setText("望京");
		TestServer.idleUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
		// Suggestions arrive as plain strings in listView_auto_complete_result.
		assertEquals("望京SOHO", suggestions.getAdapter().getItem(0));

		// Choosing a suggestion searches around it; the nearby group holds exactly one cabinet,
		// 望京SOHO店.
		suggestions.performItemClick(null, 0, 0);
		TestServer.idleUntil(() -> areas(screen).contains("附近的便利站"));
		assertEquals("望京SOHO店", area(screen, 0).getCabinetList().get(0).getCabinetName());
		assertEquals(1, area(screen, 0).getCabinetList().size());

		// A searched address with no cabinet close by toasts 附近暂无便利站 and brings back the city's
		// district groups.
		input.setText("国贸大厦");
		screen.findViewById(R.id.location_cab_search).performClick();
		TestServer.idleUntil(() -> ShadowToast.showedToast("附近暂无便利站"));
		assertEquals("[海淀区, 朝阳区]", areas(screen).toString());
		// the tree is told too: its rows are the two areas and their three cabinets
		assertEquals(5, ((DishIphoneTreeView) screen.findViewById(R.id.location_tv)).getCount());
	}
}

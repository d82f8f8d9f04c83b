/*
 * Launches the app through AppStart with a cabinet seeded by TakeoutSeed and checks the takeout
 * home list of MainActivity: banners, time frames, a shortcut and today's recommendations, all
 * answered by TestServer. Loading is asynchronous, so each test waits with TestServer.idleUntil
 * until the list holds its seven items or the fail view shows. Other tests cover where each banner
 * leads, a banner without activitySwitch, and a cabinet the server refuses followed by a retry.
 * Tapping a recommendation opens TakeOutDishActivity, which after a delay puts that dish into the
 * static cart read through TakeOutShopCarDishModel.
 */
package com.jalranex.ifood.module.takeout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutShopCarBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainShortcutEntranceBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;
import com.jalranex.ifood.module.takeout.main.widget.BannerLayout;
import com.jalranex.ifood.module.takeout.main.widget.MainTimeFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeOutMainFragmentNewTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void fresh() {
		// Clears the shared takeout state before each test, so carts and menus from an earlier
		// test are not read here.
		TakeoutSeed.reset();
	}

	@Test
	public void homeTabShowsTheCabinetsTakeoutAndPutsARecommendedDishIntoTheCart() {
		TakeoutSeed.cabinet("1", "一号便利站");
		Activity main = AppStart.launch();
		assertTrue(main instanceof MainActivity);
		final ListView list = (ListView) main.findViewById(R.id.take_out_list);
		// Seven items: banner at 0, time frames at 1, shortcut at 2, and the three recommendations
		// at 4 to 6.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 7);
		ListAdapter items = list.getAdapter();

		assertEquals("一号便利站", ((TextView) main.findViewById(R.id.take_out_main_search_titile)).getText().toString());
		// The list's items are the layout objects themselves, so the banner pager and the time
		// frame list are read straight from them.
		assertEquals(3, ((BannerLayout) items.getItem(0)).bannerViewPager.getAdapter().getCount());
		ListAdapter frames = ((MainTimeFrameLayout) items.getItem(1)).timeFrameList.getAdapter();
		List<String> frameNames = new ArrayList<String>();
		for (int i = 0; i < frames.getCount(); i++) {
			frameNames.add(((TakeOutMainTimeFrameBean) frames.getItem(i)).getTimeFrameName());
		}
		assertEquals("[早餐, 午餐, 晚餐]", frameNames.toString());
		assertEquals("叉烧包", ((TakeOutMainShortcutEntranceBean) items.getItem(2)).getDishName());
		// 今日推荐: only open brands serving this cabinet (轻食沙拉 serves cabinet 2 only)
		List<String> recommended = new ArrayList<String>();
		for (int i = 4; i < 7; i++) {
			recommended.add(((TakeOutMainTodayRecommendBean) items.getItem(i)).getDishName());
		}
		assertEquals("[炸酱面, 叉烧包, 宫保鸡丁]", recommended.toString());

		// Position 6 is the last recommendation, 宫保鸡丁; the activity AppStart.settle() returns then
		// has to be the dish menu.
		list.performItemClick(null, 6, 6);
		Activity menu = AppStart.settle();
		assertTrue(menu instanceof TakeOutDishActivity);
		// The menu's data must be in before the clock is advanced, since the delayed add works on
		// that data.
		TestServer.idleUntil(() -> DishModel.responses != null);
		// the menu marks the recommended dish after a short delay (400 ms), then adds it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One cart entry named 宫保鸡丁 with a count of 1 and a total of 28.00, so that dish costs
		// 28.00.
		List<TakeOutShopCarBean> cart = TakeOutShopCarDishModel.shopCarBeans;
		assertEquals(1, cart.size());
		assertEquals("宫保鸡丁", cart.get(0).getComboName());
		assertEquals(1, TakeOutShopCarDishModel.getInstance().getAllNum());
		// nothing picked on the brand's other page (自选)
		assertEquals(0, DishModel.getInstance().getCategoryNum(1));
		assertEquals("共计￥28.00", ((TextView) menu.findViewById(R.id.take_out_dish_all_price)).getText().toString());
	}

	/** The banner pager of the takeout home tab, once its list has loaded. */
	private static ViewGroup bannerPager(Activity main) {
		final ListView list = (ListView) main.findViewById(R.id.take_out_list);
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 7);
		ViewGroup pager = ((BannerLayout) list.getAdapter().getItem(0)).bannerViewPager;
		// Idling the main looper lets the pager create its pages, so the banner views can be found
		// among its children.
		ShadowLooper.idleMainLooper();
		return pager;
	}

	@Test
	public void bannersOpenTheirPageOrTheMembershipLinkAfterLogin() {
		TakeoutSeed.cabinet("1", "一号便利站");
		Activity main = AppStart.launch();
		ViewGroup pager = bannerPager(main);
		List<String> opened = new ArrayList<String>();
		// Each page's image is clicked and the intent it starts is recorded as short class name,
		// type extra and url extra; sorting makes the check independent of the order the pages are
		// held as children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.imageView1).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			opened.add(next.getComponent().getShortClassName() + " " + next.getIntExtra("type", 0) + " " + next.getStringExtra("url"));
		}
		java.util.Collections.sort(opened);
		// banner 1: the in-app membership link, signed out -> login (type 21); banner 2: its web page
		assertEquals("[.basecommon.view.WebViewActivity 0 " + TestServer.start().url() + "/Uploads/takeout/activity.html, "
				+ ".module.login.LoginActivity 21 null]", opened.toString());
	}

	@Test
	public void tappingABannerWithoutASwitchValueOpensNothing() {
		// The banner's JSON in the server data is changed in place and activitySwitch is put back
		// in finally, so later tests see the banner unchanged.
		JSONObject banner = TestServer.start().data.getJSONArray("banners").getJSONObject(0);
		Object activitySwitch = banner.remove("activitySwitch");
		try {
			TakeoutSeed.cabinet("1", "一号便利站");
			Activity main = AppStart.launch();
			ViewGroup pager = bannerPager(main);
			pager.getChildAt(0).findViewById(R.id.imageView1).performClick();
			// Without activitySwitch the click starts nothing, so getNextStartedActivity returns
			// null.
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			banner.put("activitySwitch", activitySwitch);
		}
	}

	@Test
	public void refusedLoadShowsTheFailViewAndRetryLoadsAgain() {
		// The server refuses cabinet 99: the fail view shows, its message 便利站不存在 is toasted and
		// the search title is disabled.
		TakeoutSeed.cabinet("99", "不存在的便利站");
		Activity main = AppStart.launch();
		final View failView = main.findViewById(R.id.layout_failview);
		TestServer.idleUntil(() -> failView.getVisibility() == View.VISIBLE);
		assertEquals("便利站不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.take_out_main_search_titile).isEnabled());

		// The chosen cabinet is switched to 1 before the retry click, so the reload succeeds; the
		// wait covers both the hidden fail view and the seven items.
		TakeoutSeed.chosenCabinet("1");
		main.findViewById(R.id.upload_fail_btn).performClick();
		final ListView list = (ListView) main.findViewById(R.id.take_out_list);
		TestServer.idleUntil(() -> failView.getVisibility() == View.GONE && list.getAdapter().getCount() == 7);
		assertTrue(main.findViewById(R.id.take_out_main_search_titile).isEnabled());
	}
}

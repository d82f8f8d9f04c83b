/*
 * Tests the week-reservation tab of the main screen, launched through AppStart with the app's
 * preferences seeded so that it opens straight on the main screen with a cabinet and, optionally,
 * a user. Each time frame (lunch, dinner) is a DateChooseFragment page with its own delivery
 * windows; choosing a dish opens RevaDishActivity, taps its first add button and returns to the
 * tab, and AppStart.current is set back so later settle calls start from the right screen. Tests
 * go on to the order form, the payment screen and the orders the server stored, and also cover the
 * gallery, clearing, Sundays, login and failed loads. The tab opened is kept in a static field so
 * close() can remove it.
 */
package com.jalranex.ifood.module.takeout.weekreservation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekOrderFormActivity;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekSubmenuDetailListActivity;
import com.jalranex.ifood.module.takeout.weekreservation.activity.RevaDishActivity;
import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeekReservationFragmentTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Set by openWeekTab and by the failed-cabinet test so that close() can remove the tab
	 * afterwards.
	 */
	private static WeekReservationFragment opened;

	@Before
	public void reset() {
		LoginModel.loginResponseBean = null;
		// Without clearing, the cabinet cached by one test would be read instead of the one seeded
		// for the next.
		LocationModle.cabinetBean = null;
	}

	/** Removes the week tab a test opened: its pages stay subscribed to the event bus while they live. */
	@After
	public void close() {
		if (opened != null && opened.isAdded()) {
			FragmentManager manager = opened.getFragmentManager();
			manager.beginTransaction().remove(opened).commit();
			manager.executePendingTransactions();
		}
		opened = null;
	}

	/** Not the first run, the chosen cabinet and (phone != null) a logged-in user, as the app keeps them. */
	static void seed(String cabId, String phone) {
		Map<String, Object> first = new HashMap<String, Object>();
		// Marks the first run as done so launching shows the main screen.
		first.put("isFrist", "1");
		SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "RecordFrist", first);
		Map<String, Object> cab = new HashMap<String, Object>();
		cab.put("cabinetId", cabId);
		cab.put("cabinetName", "便利站" + cabId);
		SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "RecordCabinetInfor", cab);
		if (phone != null) {
			Map<String, Object> user = new HashMap<String, Object>();
			user.put("sid", TestServer.start().openSession(phone));
			user.put("account", phone);
			SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "UserInfo", user);
		}
	}

	/** The index-th view (in tree order) with that id, which passes the enabled filter when asked. */
	static View find(View view, int id, int index, boolean enabledOnly) {
		int[] seen = {0};
		return find(view, id, index, enabledOnly, seen);
	}

	/**
	 * Unlike the walker in the reservation-main tests, this one does not require the view to be
	 * shown, so views on pages off screen count too.
	 */
	private static View find(View view, int id, int index, boolean enabledOnly, int[] seen) {
		if (view.getId() == id && (!enabledOnly || view.isEnabled()) && seen[0]++ == index) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), id, index, enabledOnly, seen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the week tab of the main screen and waits for its dates. */
	static WeekReservationFragment openWeekTab() {
		Activity main = AppStart.launch();
		assertTrue(main instanceof MainActivity);
		// This tab button opens the week-reservation tab; the wait then needs three enabled add
		// buttons, which means the dates have come from the server.
		main.findViewById(R.id.mainTabs_radio_selfInfo).performClick();
		TestServer.idleUntil(() -> weekTab(main) != null && weekTab(main).getView() != null
				&& find(weekTab(main).getView(), R.id.image_adddish, 2, true) != null);
		opened = weekTab(main);
		return opened;
	}

	private static GridView grid(WeekReservationFragment week) {
		return (GridView) find(week.getView(), R.id.gridView1, 0, false);
	}

	private static WeekReservationFragment weekTab(Activity main) {
		// The tab is found among the main screen's fragments by type, as it is added with no id
		// the test knows.
		for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof WeekReservationFragment) {
				return (WeekReservationFragment) fragment;
			}
		}
		return null;
	}

	/** Adds the first dish of the reservation menu to the first open date cell of the week tab. */
	static void chooseDishForNextOpenDay(WeekReservationFragment week) {
		chooseDishForNextOpenDay(week, week.getView());
	}

	/** The same on one time frame's page; answers the time window the dish screen was asked for. */
	static String chooseDishForNextOpenDay(WeekReservationFragment week, View page) {
		// 让网格按最新数据重新布局，再点
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first enabled add button is the first date that can still take a dish.
		find(page, R.id.image_adddish, 0, true).performClick();
		Activity dishes = AppStart.settle();
		String timeId = dishes.getIntent().getStringExtra("timeId");
		assertTrue(dishes instanceof RevaDishActivity);
		final View root = dishes.getWindow().getDecorView();
		TestServer.idleUntil(() -> find(root, R.id.reservation_dish_add, 0, false) != null);
		find(root, R.id.reservation_dish_add, 0, false).performClick();
		assertTrue(dishes.isFinishing());
		// The dish screen has finished, so the week tab's activity becomes current again for the
		// next settle.
		AppStart.current = week.getActivity();
		return timeId;
	}

	@Test
	public void chooseTwoDaysAndSubmitTheWeekOrder() throws InterruptedException {
		seed("1", "13000000001");
		WeekReservationFragment week = openWeekTab();
		View root = week.getView();
		// 午餐的第二个送餐时间 12:00-12:30
		DateChooseFragment lunch = (DateChooseFragment) week.getChildFragmentManager().getFragments().get(0);
		((Spinner) lunch.getView().findViewById(R.id.spinnertime)).setSelection(1);
		// The second lunch window, 12:00-12:30, is sent to the dish screen as timeId 22.
		assertEquals("22", chooseDishForNextOpenDay(week, root));
		TextView ok = (TextView) root.findViewById(R.id.textView_checked);
		assertEquals("2天起订", ok.getText().toString());
		chooseDishForNextOpenDay(week);
		assertEquals("选好了", ok.getText().toString());
		// 午餐的第一个商家是老北京面馆，第一道菜炸酱面18元，两天共36元
		assertEquals("36.00", ((TextView) root.findViewById(R.id.textview_weeksAllvalue)).getText().toString());

		root.findViewById(R.id.reservation_main_ok).performClick();
		final Activity form = AppStart.settle();
		assertTrue(form instanceof WeekOrderFormActivity);
		TestServer.idleUntil(() -> find(form.getWindow().getDecorView(), R.id.orderform_submenu_item_fordetail, 0, false) != null);
		// 套餐明细：两天各一份
		find(form.getWindow().getDecorView(), R.id.orderform_submenu_item_fordetail, 0, false).performClick();
		Activity details = AppStart.settle();
		assertTrue(details instanceof WeekSubmenuDetailListActivity);
		// The set detail lists the two chosen days as 2.
		assertEquals("2", ((TextView) details.findViewById(R.id.orderform_submenu_detail_number)).getText().toString());
		details.findViewById(R.id.orderform_submenu_detail_back).performClick();
		assertTrue(details.isFinishing());
		AppStart.current = form;
		// 配送却没有地址：不提交，已选的菜还在
		((ToggleButton) form.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		form.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请输入您的配送地址信息", ShadowToast.getTextOfLatestToast());
		// A refused submit must not clear the chosen dishes.
		assertTrue(lunch.hasChooseDish());
		((ToggleButton) form.findViewById(R.id.orderfrom_modle_distribution)).setChecked(false);
		Thread.sleep(3100); // the form takes a second tap after 3 s
		form.findViewById(R.id.orderform_submit).performClick();
		TestServer.idleUntil(() -> AppStart.settle() instanceof PayWeekActivity);
		assertEquals("36.00", PayModel.payBean.getPaymentAmount());
		// 两天的订单都按所选的送餐时间保存
		List<JSONObject> orders = TestServer.start().orders;
		// Only the last two orders come from this test: one per chosen day, each kept with the
		// chosen 12:00 delivery time.
		for (JSONObject order : orders.subList(orders.size() - 2, orders.size())) {
			assertEquals("week", order.getString("kind"));
			assertTrue(order.getString("transportTime"), order.getString("transportTime").endsWith(" 12:00"));
		}
		// A paid order clears the choice.
		assertFalse(lunch.hasChooseDish());
	}

	@Test
	public void editAndClearTheChosenDishes() {
		seed("1", null);
		WeekReservationFragment week = openWeekTab();
		View root = week.getView();
		TextView total = (TextView) root.findViewById(R.id.textview_weeksAllvalue);
		root.findViewById(R.id.image_recharge).performClick();
		// Clearing with nothing chosen only gives a toast and no dialog.
		assertEquals("暂无需要清除的菜品", ShadowToast.getTextOfLatestToast());
		chooseDishForNextOpenDay(week);
		chooseDishForNextOpenDay(week);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// 点已选的菜：画廊里加一份，再删掉这一天
		GridView grid = grid(week);
		int first = 0;
		// Walks the adapter, not the child views, until the first cell holding a dish.
		while (((SingleDateResercation) grid.getAdapter().getItem(first)).type != SingleDateResercation.TYPE_DISH) {
			first++;
		}
		// Child views are indexed from the first visible position, while the adapter position is
		// absolute.
		grid.performItemClick(grid.getChildAt(first - grid.getFirstVisiblePosition()), first, first);
		View gallery = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		find(gallery, R.id.image_add, 0, false).performClick();
		// A second portion on one day adds 18: 36.00 becomes 54.00.
		assertEquals("54.00", total.getText().toString());
		find(gallery, R.id.image_delete, 0, false).performClick();
		assertEquals("2天起订", ((TextView) root.findViewById(R.id.textView_checked)).getText().toString());
		// One day left is below the minimum, so the OK button is disabled.
		assertFalse(root.findViewById(R.id.reservation_main_ok).isEnabled());

		// 清空：先问，确定后一道菜也不剩
		root.findViewById(R.id.image_recharge).performClick();
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ask.findViewById(R.id.ok).performClick();
		DateChooseFragment page = (DateChooseFragment) week.getChildFragmentManager().getFragments().get(0);
		assertFalse(page.hasChooseDish());
	}

	@Test
	public void noticeClosedDaysAndNextWeek() {
		seed("1", null);
		WeekReservationFragment tab = openWeekTab();
		tab.getView().findViewById(R.id.layout_infomation).performClick();
		View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("周预订两天起订，所订餐品于当天送达便利站", ((TextView) notice.findViewById(R.id.txt_noticed)).getText().toString());
		notice.findViewById(R.id.image_dismiss).performClick();
		GridView grid = grid(tab);
		// The first load gives 8 cells.
		assertEquals(8, grid.getAdapter().getCount());
		int sundays = checkAddButtons(grid);
		grid.setSelection(7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A Sunday may be on either side of the scroll, so the count from both scans must be above
		// 0.
		assertTrue(sundays + checkAddButtons(grid) > 0);
		// Cell 7's add button asks for more dates; the grid then grows to 14 cells.
		grid.getChildAt(7 - grid.getFirstVisiblePosition()).findViewById(R.id.image_adddish).performClick();
		TestServer.idleUntil(() -> grid.getAdapter().getCount() == 14);
	}

	@Test
	public void aDishPictureOpensTheDishViewer() {
		seed("1", null);
		WeekReservationFragment tab = openWeekTab();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		find(tab.getView(), R.id.image_adddish, 0, true).performClick();
		Activity dishes = AppStart.settle();
		final View root = dishes.getWindow().getDecorView();
		TestServer.idleUntil(() -> find(root, R.id.reservation_dish_img_iv, 0, false) != null);
		String name = ((TextView) find(root, R.id.reservation_dish_name_tv, 0, false)).getText().toString();
		find(root, R.id.reservation_dish_img_iv, 0, false).performClick();
		View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Runs the viewer's posted work so its name view is filled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name, ((TextView) find(viewer, R.id.tv_dish_name, 0, false)).getText().toString());
		viewer.findViewById(R.id.bdd_close_dialog).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Checks that the shown date cells can be chosen except on Sundays (closed); answers the Sundays seen. */
	private static int checkAddButtons(GridView grid) {
		int sundays = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Cells without a weekday label are not date cells and are skipped.
			TextView week = (TextView) grid.getChildAt(i).findViewById(R.id.textView_week);
			if (week != null) {
				boolean sunday = "周日".equals(week.getText().toString());
				assertEquals(!sunday, grid.getChildAt(i).findViewById(R.id.image_adddish).isEnabled());
				sundays += sunday ? 1 : 0;
			}
		}
		return sundays;
	}

	@Test
	public void withoutLoginTheChosenWeekGoesToLogin() {
		seed("1", null);
		WeekReservationFragment week = openWeekTab();
		chooseDishForNextOpenDay(week);
		chooseDishForNextOpenDay(week);
		week.getView().findViewById(R.id.reservation_main_ok).performClick();
		Intent login = shadowOf(week.getActivity()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Without login, the week order goes to the login screen with type 9 and the two chosen
		// days as carJson.
		assertEquals(9, login.getIntExtra("type", 0));
		assertEquals(2, JSON.parseObject(login.getStringExtra("carJson")).getJSONArray("carJson").size());
	}

	@Test
	public void choosingInAnotherTimeFrameAsksToDropTheFirstFramesDishes() {
		seed("1", null);
		WeekReservationFragment week = openWeekTab();
		DateChooseFragment lunch = (DateChooseFragment) week.getChildFragmentManager().getFragments().get(0);
		DateChooseFragment dinner = (DateChooseFragment) week.getChildFragmentManager().getFragments().get(1);
		// Each frame's first window has its own id: lunch 21, dinner 31.
		assertEquals("21", chooseDishForNextOpenDay(week, lunch.getView()));
		((ViewPager) week.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
		assertEquals("31", chooseDishForNextOpenDay(week, dinner.getView()));
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Confirming keeps only the new frame's dish and drops lunch's.
		ask.findViewById(R.id.ok).performClick();
		assertFalse(lunch.hasChooseDish());
		assertTrue(dinner.hasChooseDish());
	}

	@Test
	public void anUnknownCabinetFailsAndTheRetryLoadsTheNewOnesEmptyWeek() {
		seed("99", null);
		Activity main = AppStart.launch();
		main.findViewById(R.id.mainTabs_radio_selfInfo).performClick();
		// Waits for the fail view because an unknown cabinet never shows add buttons, so
		// openWeekTab's wait would not end.
		TestServer.idleUntil(() -> weekTab(main) != null && weekTab(main).getView() != null
				&& weekTab(main).getView().findViewById(R.id.layout_failview).isShown());
		opened = weekTab(main);
		View root = opened.getView();
		assertEquals("便利站不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(root.findViewById(R.id.reservation_main_ok).isEnabled());

		// 换到没有周预订的便利站后重新加载：成功，但没有时段页，也没有公告
		LocationModle.cabinetBean = null;
		seed("3", null);
		root.findViewById(R.id.upload_fail_btn).performClick();
		TestServer.idleUntil(() -> root.findViewById(R.id.layout_succeed).isShown());
		// Cabinet 3 loads without error but has no time-frame pages and no notice.
		assertEquals(0, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertFalse(root.findViewById(R.id.information_content).isShown());
	}
}

/*
 * Tests the week-reservation fragment by hosting it in a bare FragmentActivity, with the cabinet
 * and user written to SharedPreferences as the app keeps them and the TestServer answering its
 * requests. Static models (login, cabinet, WeeksModel) and the global observers are cleared around
 * each test because they outlive the screens. Choosing a dish goes through the real dish activity:
 * the fragment's start-for-result intent is captured, that activity is built and tapped, and its
 * result is fed back to the host with receiveResult. The tree walker find picks the n-th shown
 * view with an id, and the tests wait for server replies with TestServer.idleUntil.
 */
package com.jalranex.ifood.module.takeout.reservation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekOrderFormActivity;
import com.jalranex.ifood.module.takeout.reservation.dish.ReservationDishActivity;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.jalranex.ifood.module.takeout.reservation.main.fragment.WeeksWindowFragment;
import com.jalranex.ifood.module.takeout.reservation.main.modle.WeeksModel;

import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ReservationMainActivity is a fragment that no screen of the app hosts; the tests host it in a plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationMainActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void reset() {
		// WeeksModel.list is static and list_viewpager belongs to the singleton; both would
		// otherwise carry one test's days and dishes into the next.
		LoginModel.loginResponseBean = null;
		LocationModle.cabinetBean = null;
		WeeksModel.list = null;
		WeeksModel.getInstance().list_viewpager = null;
		// 加菜的点击通过这个全局的观察者传给页面；别的测试留下的页面不该收到
		TakeOutDishChangeObserver.getInstance().deleteObservers();
	}

	/** The screens never stop observing; a test's leftover screens must not hear the next test's changes. */
	@After
	public void close() {
		// Clearing after each test, not before, detaches fragments that the tests leave attached
		// to their hosts.
		ReservationMainChangeObserver.getInstance().deleteObservers();
	}

	/**
	 * Stores the cabinet as RecordCabinetInfor with a name made from its id; with a phone, it also
	 * opens a server session and stores its sid with the account as UserInfo, which makes the user
	 * logged in.
	 */
	static void seed(String cabId, String phone) {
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

	/**
	 * Returns the index-th (from 0) view in depth-first tree order that has the id, is shown and,
	 * when asked, is enabled; e.g. index 2 gives the third such view, or null when there are
	 * fewer.
	 */
	static View find(View view, int id, int index, boolean enabledOnly) {
		// A one-element array so the recursive calls share one running count of matches.
		int[] seen = {0};
		return find(view, id, index, enabledOnly, seen);
	}

	private static View find(View view, int id, int index, boolean enabledOnly, int[] seen) {
		// The count only grows for views that pass the id, shown and enabled tests, because &&
		// stops at the first false one.
		if (view.getId() == id && view.isShown() && (!enabledOnly || view.isEnabled()) && seen[0]++ == index) {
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

	/** The first cell of the shown week page that has no dish yet ("未选餐") and can be ordered. */
	static View firstEmptyOpenDay(View root) {
		// Tries the empty markers in turn; the loop has no bound, and once find returns null the
		// call on its parent throws and fails the test.
		for (int i = 0; ; i++) {
			View empty = find(root, R.id.layout_olddata, i, false);
			// The cell is the marker's grandparent, and its add button tells whether the day can
			// be ordered.
			View cell = (View) empty.getParent().getParent();
			if (cell.findViewById(R.id.image_adddish).isEnabled()) {
				return cell;
			}
		}
	}

	static FragmentActivity host(ReservationMainActivity fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Waiting until three enabled add buttons are shown means the week's dates have come from
		// the server and been laid out.
		TestServer.idleUntil(() -> fragment.getView() != null && find(fragment.getView(), R.id.image_adddish, 2, true) != null);
		return host;
	}

	/** The time window the last dish request asked for. */
	static String dishRequestTimeId;

	/** Taps + on the first open date of the first page, picks the first dish and hands the result back. */
	static void chooseDishForNextOpenDay(FragmentActivity host, ReservationMainActivity fragment) {
		// Lets the pager and grid lay out the latest data before the tap, so the cell found is the
		// current one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		firstEmptyOpenDay(fragment.getView()).findViewById(R.id.image_adddish).performClick();
		chooseFirstDish(host, shadowOf(host).getNextStartedActivityForResult());
	}

	/** Picks the first dish on the dish screen the fragment asked for and hands the result back. */
	static void chooseFirstDish(FragmentActivity host, ShadowActivity.IntentForResult request) {
		// Read before the dish screen runs, from the very intent the fragment sent.
		dishRequestTimeId = request.intent.getStringExtra("timeId");
		assertEquals(ReservationDishActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<ReservationDishActivity> controller = Robolectric.buildActivity(ReservationDishActivity.class, request.intent).setup();
		ReservationDishActivity dishes = controller.get();
		View root = dishes.getWindow().getDecorView();
		// The dish list comes from the server, so the test waits for the first add button.
		TestServer.idleUntil(() -> find(root, R.id.reservation_dish_add, 0, false) != null);
		find(root, R.id.reservation_dish_add, 0, false).performClick();
		assertTrue(dishes.isFinishing());
		// Hands the dish screen's result code and data back to the host as the framework would,
		// which sends it on to the fragment's onActivityResult.
		shadowOf(host).receiveResult(request.intent, shadowOf(dishes).getResultCode(), shadowOf(dishes).getResultIntent());
		// Destroys the dish screen so it does not stay alive after the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void chooseTwoDaysOfAWindowAndGoToTheWeekOrder() {
		seed("1", "13000000001");
		ReservationMainActivity fragment = new ReservationMainActivity();
		FragmentActivity host = host(fragment);
		View root = fragment.getView();
		chooseDishForNextOpenDay(host, fragment);
		TextView ok = (TextView) root.findViewById(R.id.textView_checked);
		// One chosen day is below the two-day minimum, so the button asks for 2天起订.
		assertEquals("2天起订", ok.getText().toString());
		chooseDishForNextOpenDay(host, fragment);
		assertEquals("选好了", ok.getText().toString());
		// Two days of the first dish at 18 each give 36.00; textview_second counts the chosen
		// days.
		assertEquals("36.00", ((TextView) root.findViewById(R.id.textview_weeksAllvalue)).getText().toString());
		assertEquals("2", ((TextView) root.findViewById(R.id.textview_second)).getText().toString());

		root.findViewById(R.id.reservation_main_ok).performClick();
		Intent form = shadowOf(host).getNextStartedActivity();
		assertEquals(WeekOrderFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(30, form.getIntExtra("orderType", 0));
		// The default (first) delivery window is 21; orderType 30 and both cart lines travel in
		// the intent to the week order form.
		assertEquals("21", form.getStringExtra("timeId"));
		JSONArray cart = JSON.parseObject(form.getStringExtra("carJson")).getJSONArray("carJson");
		assertEquals(2, cart.size());
		assertEquals("101", cart.getJSONObject(0).getString("goodsId"));
	}

	@Test
	public void aChosenDishsWindowShowsItAndItsButtonsChangeTheWeekTotal() {
		seed("1", null);
		ReservationMainActivity fragment = new ReservationMainActivity();
		FragmentActivity host = host(fragment);
		View root = fragment.getView();
		chooseDishForNextOpenDay(host, fragment);
		chooseDishForNextOpenDay(host, fragment);
		TextView total = (TextView) root.findViewById(R.id.textview_weeksAllvalue);
		assertEquals("36.00", total.getText().toString());

		ChooseDateBean chosen = WeeksModel.getInstance().getWeeksgallayList(0).get(0);
		WeeksWindowFragment window = new WeeksWindowFragment();
		// The window is built by hand with the first chosen day and its position on page 0, as the
		// grid would build it.
		window.setWindowData(host, chosen);
		window.setPosition(WeeksModel.getInstance().getWeeks_gallayPostaion(0).get(0));
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, window).commit();
		// Runs the add at once so window.getView() is ready.
		host.getSupportFragmentManager().executePendingTransactions();
		View shown = window.getView();
		TextView number = (TextView) shown.findViewById(R.id.textView_number);
		assertEquals(chosen.getDishName(), ((TextView) shown.findViewById(R.id.textView_dishName)).getText().toString());
		assertEquals("1", number.getText().toString());

		// A second portion adds 18: 36.00 becomes 54.00, and minus brings it back.
		shown.findViewById(R.id.image_add).performClick();
		assertEquals("2", number.getText().toString());
		assertEquals("54.00", total.getText().toString());
		shown.findViewById(R.id.image_jian).performClick();
		assertEquals("1", number.getText().toString());
		assertEquals("36.00", total.getText().toString());
		shown.findViewById(R.id.image_delete).performClick();
		// Deleting removes that day, leaving one day, below the two-day minimum again.
		assertEquals("2天起订", ((TextView) root.findViewById(R.id.textView_checked)).getText().toString());
	}

	@Test
	public void aLongPressOnTheSecondWindowsPageChoosesThatDay() {
		seed("1", null);
		ReservationMainActivity fragment = new ReservationMainActivity();
		FragmentActivity host = host(fragment);
		ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The grid is read from the pager's fragment for page 1 once the page switch has been laid
		// out.
		GridView grid = (GridView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.gridView1);
		List<ChooseDateBean> days = WeeksModel.getInstance().list_viewpager.get(1);
		int day = 0;
		// Skips the days whose isCheck is "0", so the long press lands on the first day that can
		// be chosen.
		while ("0".equals(days.get(day).getIsCheck())) {
			day++;
		}
		// Calls the long-click listener directly with the cell at that index, as a long press
		// would.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(day), day, day);
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(days.get(day).getWeek(), request.intent.getStringExtra("week"));
		chooseFirstDish(host, request);
		// A dish chosen on that day leaves a picture on the day's bean.
		assertTrue(days.get(day).getPic() != null && !days.get(day).getPic().isEmpty());
	}

	@Test
	public void anUnknownCabinetFailsAndTheRetrySaysTheNewOneHasNoReservation() {
		seed("99", null);
		ReservationMainActivity fragment = new ReservationMainActivity();
		// Not built through host(), whose wait for add buttons would never end when the cabinet is
		// unknown.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		TestServer.idleUntil(() -> fragment.getView() != null && fragment.getView().findViewById(R.id.layout_failview).isShown());
		View root = fragment.getView();
		assertEquals("便利站不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(!root.findViewById(R.id.reservation_main_ok).isEnabled());

		// The cached cabinet must be cleared so the retry reads cabinet 3 from the preferences
		// written next.
		LocationModle.cabinetBean = null;
		seed("3", null);
		root.findViewById(R.id.upload_fail_btn).performClick();
		// Cabinet 3 loads, but it has no week reservations, so the page shows the success layout
		// without the time-frame tabs.
		TestServer.idleUntil(() -> "本便利站没有周预订业务~请谅解".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(root.findViewById(R.id.layout_succeed).isShown());
		assertEquals(View.GONE, root.findViewById(R.id.radiogroup).getVisibility());
	}

	@Test
	public void changingTheTimeWindowOrClearingAsksAndEmptiesTheChoice() {
		seed("1", null);
		ReservationMainActivity fragment = new ReservationMainActivity();
		FragmentActivity host = host(fragment);
		View root = fragment.getView();
		chooseDishForNextOpenDay(host, fragment);
		assertTrue(root.findViewById(R.id.layout_Allprice).isShown());

		// 换送餐时间：先问，确定后已选的菜清空，之后按新的时间选菜
		Spinner time = (Spinner) find(root, R.id.spinnertime, 0, false);
		// Changing the delivery window with dishes chosen opens a confirm dialog instead of
		// switching at once.
		time.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(" 如果改时间将会清空已点餐品，确定要继续吗？", ((TextView) ask.findViewById(R.id.textview_notice)).getText().toString());
		ask.findViewById(R.id.ok).performClick();
		assertTrue(!root.findViewById(R.id.layout_Allprice).isShown());
		chooseDishForNextOpenDay(host, fragment);
		chooseDishForNextOpenDay(host, fragment);
		// After the change the dish requests carry the second window, 22.
		assertEquals("22", dishRequestTimeId);

		// 清空全部：先问，确定后回到两天起订
		root.findViewById(R.id.image_recharge).performClick();
		ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("亲~所选择的全部餐品将要被删除是否确定？", ((TextView) ask.findViewById(R.id.textview_notice)).getText().toString());
		ask.findViewById(R.id.ok).performClick();
		assertEquals("2天起订", ((TextView) root.findViewById(R.id.textView_checked)).getText().toString());
		// After clearing all, the value at index 1 of getDishValues(1.0) reads "0".
		assertEquals("0", WeeksModel.getInstance().getDishValues(1.0).get(1));
	}
}

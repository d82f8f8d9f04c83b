/*
 * Tests NowbuyActivity against TestServer: the chosen cabinet and an optional logged-in user are
 * written to shared preferences the way the app keeps them, the screen is opened with Robolectric
 * and its add buttons are found by id and index inside the pager. Buying posts an order, lowers
 * the dish's nowBuy on the server and opens PayActivity; signed out it opens login; a dish sold
 * out in the meantime is refused; an unknown cabinet shows the fail view until a retry with
 * another cabinet. Tests that change server data put it back in finally blocks, and every screen a
 * test opened is destroyed afterwards so it stops observing dish clicks.
 */
package com.jalranex.ifood.module.takeout.nowbuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyBrandBean;
import com.jalranex.ifood.module.takeout.nowbuy.model.NowbuyDishModel;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NowbuyActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Controllers of the screens opened in the current test, kept so close() can tear each one
	 * down.
	 */
	private final List<ActivityController<NowbuyActivity>> opened = new ArrayList<ActivityController<NowbuyActivity>>();

	@Before
	public void reset() {
		// The static login and cabinet models are cleared, so nothing an earlier test left in them
		// is reused.
		LoginModel.loginResponseBean = null;
		LocationModle.cabinetBean = null;
		// 加菜的点击通过这个全局的观察者传给页面；别的测试留下的页面不该收到
		TakeOutDishChangeObserver.getInstance().deleteObservers();
	}

	/** Destroys the screens a test opened: a live NowbuyActivity keeps observing the dish clicks. */
	@After
	public void close() {
		for (ActivityController<NowbuyActivity> controller : opened) {
			// Goes through pause, stop and destroy in lifecycle order, so the screen's teardown
			// runs as it would on a device.
			controller.pause().stop().destroy();
		}
	}

	private NowbuyActivity open() {
		ActivityController<NowbuyActivity> controller = Robolectric.buildActivity(NowbuyActivity.class).setup();
		opened.add(controller);
		return controller.get();
	}

	/** The cabinet the app keeps as chosen, and (phone != null) a logged-in user as the app keeps it. */
	static void seed(String cabId, String phone) {
		Map<String, Object> cab = new HashMap<String, Object>();
		cab.put("cabinetId", cabId);
		cab.put("cabinetName", "便利站" + cabId);
		// The cabinet is saved under RecordCabinetInfor with its id and a name built from it, for
		// cabId 1 the name 便利站1.
		SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "RecordCabinetInfor", cab);
		if (phone != null) {
			Map<String, Object> user = new HashMap<String, Object>();
			// openSession gives the sid for this phone; it is saved with the phone as account
			// under UserInfo.
			user.put("sid", TestServer.start().openSession(phone));
			user.put("account", phone);
			SharedPreferencesUtil.getInstance().save(RuntimeEnvironment.getApplication(), "UserInfo", user);
		}
	}

	/**
	 * Returns the index-th view (0 for the first) with the given id in a depth-first, pre-order
	 * walk from root, or null if there are fewer; the one-element array is a counter shared by
	 * every recursive call.
	 */
	static View find(View root, int id, int index) {
		int[] seen = {0};
		return find(root, id, index, seen);
	}

	private static View find(View view, int id, int index, int[] seen) {
		// seen grows only on views with the id, and the post-increment compares the count before
		// this match: for index 1 the first match sees 0 and is passed, the second sees 1 and is
		// returned.
		if (view.getId() == id && seen[0]++ == index) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), id, index, seen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void buyNowOrdersOneDishAndOpensPay() {
		StubServer server = TestServer.start();
		seed("1", "13000000001");
		// The dish at index 1 of the server's dish list; its nowBuy and stock are saved first and
		// restored in finally, because buying changes them on the server that all tests share.
		JSONObject dish = server.data.getJSONArray("dishes").getJSONObject(1);
		int residue = dish.getIntValue("nowBuy");
		int stock = dish.getIntValue("stock");
		try {
			buyTheFirstDish(server, residue);
		} finally {
			dish.put("nowBuy", residue);
			dish.put("stock", stock);
		}
	}

	private void buyTheFirstDish(StubServer server, int residue) {
		JSONObject dish = server.data.getJSONArray("dishes").getJSONObject(1);
		NowbuyActivity activity = openWithList();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.now_buy_dish_mViewPager);
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.now_buy_dish_rg_nav_content);
		assertEquals(2, tabs.getChildCount());

		find(pager, R.id.now_buy_dish_add, 0).performClick();
		// The order is posted to the server before pay opens, so the test waits until an activity
		// has been started before taking it.
		TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Pay is opened with orderType 25; the amount 12.00, the nowBuy one lower and the latest
		// server order carrying PayModel's order number and dishId 102 tie the screen to this
		// purchase.
		assertEquals("25", pay.getStringExtra("orderType"));
		assertEquals("12.00", PayModel.payBean.getPaymentAmount());
		assertEquals(residue - 1, dish.getIntValue("nowBuy"));
		JSONObject order = server.orders.get(server.orders.size() - 1);
		assertEquals(PayModel.payBean.getAllOrderNumber(), order.getString("orderNumber"));
		assertEquals("102", order.getString("dishId"));

		// 点左侧第二个商家：只有它被标为选中
		ListView brands = (ListView) find(pager, R.id.now_buy_dish_category_lv, 0);
		// Clicking the second brand and idling the looper sets the click statuses in
		// NowbuyDishModel.responses: only the second brand is CLOCK.
		brands.performItemClick(brands.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		List<NowBuyBrandBean> marked = NowbuyDishModel.responses.getTransportList().get(0).getBrandList();
		assertEquals(NowBuyBrandBean.NowBuyBrandClickStatus.NOT_CLOCK, marked.get(0).getBrandClickStatus());
		assertEquals(NowBuyBrandBean.NowBuyBrandClickStatus.CLOCK, marked.get(1).getBrandClickStatus());
	}

	private NowbuyActivity openWithList() {
		NowbuyActivity activity = open();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.now_buy_dish_mViewPager);
		// Ready once the pager has an adapter and at least one add button exists inside it.
		TestServer.idleUntil(() -> pager.getAdapter() != null && find(pager, R.id.now_buy_dish_add, 0) != null);
		return activity;
	}

	@Test
	public void withoutLoginTheAddButtonLeadsToLoginAndOrdersNothing() {
		seed("1", null);
		NowbuyActivity activity = openWithList();
		// The order count is taken before the click, so an unchanged count afterwards shows no
		// order was posted.
		int orders = TestServer.start().orders.size();
		find(activity.findViewById(R.id.now_buy_dish_mViewPager), R.id.now_buy_dish_add, 0).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("type", -1));
		assertEquals(orders, TestServer.start().orders.size());
	}

	@Test
	public void aDishSoldOutMeanwhileIsRefusedAndPayNotOpened() {
		StubServer server = TestServer.start();
		seed("1", "13000000001");
		NowbuyActivity activity = openWithList();
		JSONObject dish = server.data.getJSONArray("dishes").getJSONObject(1);
		int residue = dish.getIntValue("nowBuy");
		// nowBuy is set to 0 only after the list has loaded, so the screen still offers the dish
		// and the refusal comes from the server's answer, toasted as 牛肉面已售罄.
		dish.put("nowBuy", 0);
		try {
			find(activity.findViewById(R.id.now_buy_dish_mViewPager), R.id.now_buy_dish_add, 0).performClick();
			TestServer.idleUntil(() -> "牛肉面已售罄".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		} finally {
			dish.put("nowBuy", residue);
		}
	}

	@Test
	public void anUnknownCabinetFailsAndTheRetryShowsTheNewOnesEmptyList() {
		seed("99", null);
		NowbuyActivity activity = open();
		TestServer.idleUntil(() -> activity.findViewById(R.id.layout_failview).getVisibility() == View.VISIBLE);
		assertEquals("便利站不存在", ShadowToast.getTextOfLatestToast());
		// On failure the tab bar rl_tab stays hidden along with the list.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_tab).getVisibility());

		// The cached cabinet is cleared and cabinet 3 seeded before the retry; the screen's layout
		// then shows without the fail view, while the pager stays hidden because cabinet 3's list
		// is empty.
		LocationModle.cabinetBean = null;
		seed("3", null);
		activity.findViewById(R.id.upload_fail_btn).performClick();
		TestServer.idleUntil(() -> activity.findViewById(R.id.layout_nowbuy).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.layout_failview).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.now_buy_dish_mViewPager).getVisibility());
	}
}

/*
 * Pays orders through PayActivity against the stub server and checks the server's order and
 * wallet, the screens started and the toasts. A test seeds its user and an unpaid order, which
 * also fills PayModel.payBean as the order form would, then opens the pay screen, clicks pay and
 * runs the looper until the result appears. The Alipay and WeChat SDK classes are set per test to
 * answer paid or unpaid. After each test the static login and pay state, the observers and the
 * screen are torn down so nothing carries into the next test. order and user are public static
 * because the other pay tests build their orders with them.
 */
package com.jalranex.ifood.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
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

import stubserver.PayApis;
import stubserver.StubServer;

/** Paying an order on the pay screen: wallet, Alipay and WeChat pay (stand-ins answer unpaid unless told), refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/**
	 * Public so the other pay tests log in as, and read back, the same user.
	 */
	public static final String PHONE = "13900000025";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static StubServer server;
	/**
	 * Keeps order numbers apart when nanoTime repeats its low digits.
	 */
	private static int next = 1;
	private Application app;
	/**
	 * Kept so the after-step can pause, stop and destroy the screen it opened.
	 */
	private ActivityController<PayActivity> screen;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void loggedIn() {
		app = RuntimeEnvironment.getApplication();
		// The user must exist before a session is opened for it.
		user(server);
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("sid", server.openSession(PHONE));
		user.put("account", PHONE);
		user.put("uid", "10025");
		// The app reads the login from the UserInfo preferences; clearing loginResponseBean makes
		// it load from them and not from an earlier test's object.
		SharedPreferencesUtil.getInstance().save(app, "UserInfo", user);
		LoginModel.loginResponseBean = null;
	}

	@After
	public void standInsUnpaid() {
		// the app keeps the login and the pay data in statics, which outlive a test
		LoginModel.loginResponseBean = null;
		LoginInfoUtil.userInfo = null;
		LoginInfoUtil.loginInfoBean = null;
		PayModel.payBean = null;
		// Set back to unpaid so a test that switched an SDK to paid cannot make the next test's
		// pay succeed.
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
		// Observers left by a destroyed pay screen would otherwise still receive the next test's
		// pay results.
		PayResultObserver.getInstance().deleteObservers();
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	private Activity payScreen() {
		screen = Robolectric.buildActivity(PayActivity.class).setup();
		return screen.get();
	}

	/** The tests' own user (the seed users stay as they are for the account tests). */
	public static void user(StubServer server) {
		// Adds the user only once; later calls keep the stored record, whose money order
		// overwrites anyway.
		if (!server.users.containsKey(PHONE)) {
			server.users.put(PHONE, JSONObject.parseObject("{\"phone\": \"" + PHONE + "\", \"pwd\": \"123456\", \"uid\": \"10025\", \"score\": \"0\"}"));
		}
	}

	/** An unpaid order of the user on the server and the pay data its order form hands the pay screen. */
	public static String order(StubServer server, String price, String wallet) {
		user(server);
		// With nanoTime ending in 12345678 and next 3, the number is T123456783; the modulo keeps
		// it short and next separates two orders made in the same instant.
		String number = "T" + System.nanoTime() % 100000000 + next++;
		LocalDateTime now = LocalDateTime.now();
		JSONObject order = new JSONObject();
		order.put("orderNumber", number);
		order.put("allOrderNumber", number);
		order.put("phone", PHONE);
		order.put("status", "unpaid");
		order.put("totalPrice", price);
		// The order expires 15 minutes on, which matches waitTime 900000 ms and time_expire in the
		// pay data.
		order.put("expireTime", now.plusMinutes(15).format(STAMP));
		server.orders.add(order);
		// The wallet is set both on the server and, as mealCardPay, in the pay data the screen
		// shows; a test may change the server's value afterwards to make the two differ.
		server.users.get(PHONE).put("money", wallet);
		JSONObject info = new JSONObject();
		info.put("orderNumber", number);
		info.put("orderPrice", price);
		info.put("storeId", "14");
		info.put("transportTime", "2026-12-15 11:30");
		info.put("takeDishNum", "482910");
		JSONArray infos = new JSONArray();
		infos.add(info);
		JSONObject bean = new JSONObject();
		bean.put("allOrderNumber", number);
		bean.put("paymentAmount", price);
		bean.put("mealCardPay", wallet);
		bean.put("waitTime", "900000");
		// 0 is pick-up at the store named by deliveryAddress; PaySucceedTest switches it to 1 for
		// delivery.
		bean.put("deliveryType", "0");
		bean.put("deliveryAddress", "中关村大厦店");
		bean.put("orderInfoList", infos);
		bean.put("time_start", now.format(STAMP));
		bean.put("time_expire", now.plusMinutes(15).format(STAMP));
		// Sets the static PayModel.payBean that the pay screens read, so order must run before a
		// pay screen is built.
		PayModel.getInstance().initPayBean(bean.toJSONString());
		return number;
	}

	private static JSONObject serverOrder(String number) {
		// Returns the first order with that number, or null.
		for (JSONObject order : server.orders) {
			if (number.equals(order.getString("orderNumber"))) {
				return order;
			}
		}
		return null;
	}

	private Intent nextStarted() {
		// Peeks first so the intent is taken only once it exists, running the looper until then.
		TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void walletPaysTheWholeOrderAndOpensPaySucceed() {
		// 128.50 - 25.50 = 103.00, which both the server and the app's login object must show
		// after paying.
		String number = order(server, "25.50", "128.50");
		Activity pay = payScreen();
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals(PaySucceedActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("paid", serverOrder(number).getString("status"));
		assertEquals("103.00", server.users.get(PHONE).getString("money"));
		// The app updates its own login object from the pay answer as well.
		assertEquals("103.00", LoginModel.loginResponseBean.getMoney());
	}

	@Test
	public void serverRefusesAShortWalletAndAPaidOrder() {
		// the pay data still shows the old balance; the server's wallet has less since
		String number = order(server, "40.00", "50.00");
		// The pay data still says 50.00 covers 40.00, so the screen tries the wallet and only the
		// server sees that 10.00 is short.
		server.users.get(PHONE).put("money", "10.00");
		Activity pay = payScreen();
		pay.findViewById(R.id.pay_btn).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("钱包余额不足，请充值或选择其他支付方式", ShadowToast.getTextOfLatestToast());
		assertEquals("unpaid", serverOrder(number).getString("status"));
		// A refused pay starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Second round: the order is now paid on the server, which refuses it and leaves the 10.00
		// untouched.
		serverOrder(number).put("status", "paid");
		// Cleared so the wait below sees only the new toast.
		ShadowToast.reset();
		pay.findViewById(R.id.pay_btn).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
		assertEquals("10.00", server.users.get(PHONE).getString("money"));
	}

	@Test
	public void alipayAnswersUnpaidUnlessTheTestSaysPaid() {
		String number = order(server, "60.00", "5.00");
		Activity pay = payScreen();
		// the wallet can't cover it: Alipay is chosen
		pay.findViewById(R.id.pay_btn).performClick();
		TestServer.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
		// The server records the chosen pay type even while the order stays unpaid.
		assertEquals("Alipay", serverOrder(number).getString("payType"));
		assertEquals("unpaid", serverOrder(number).getString("status"));

		// The same screen retries; now the Alipay answer is paid, so PaySucceed opens.
		PayTask.answerPaidForTest(true);
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals(PaySucceedActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wechatPayCallbackConfirmsWithTheServerBeforeSucceeding() throws Exception {
		String number = order(server, "18.00", "0.00");
		Activity pay = payScreen();
		// Selects WeChat instead of the method the screen picks by default.
		pay.findViewById(R.id.wechat_pay_selection_iv).performClick();
		pay.findViewById(R.id.pay_btn).performClick();
		// WeChat (the stand-in) answers unpaid: the callback screen says so and closes
		Intent callback = nextStarted();
		assertEquals(WXPayEntryActivity.class.getName(), callback.getComponent().getClassName());
		// The callback activity is built from the started intent; it then reports the result to
		// the pay screen.
		Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup().get();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(true, entry.isFinishing());

		// paid at WeChat, but the server has no notify yet: the server's answer is shown, no success
		WXAPIFactory.answerPaidForTest(true);
		pay.findViewById(R.id.pay_btn).performClick();
		callback = nextStarted();
		// Paid at WeChat but still unpaid on the server, so the callback asks the server and shows
		// its answer.
		Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();
		TestServer.idleUntil(() -> "商家没有收到金额,请稍候查看支付状态".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());

		// the notify arrived: the callback confirms and the pay screen opens PaySucceed
		PayApis.paid(server, number);
		// Built again from the same intent after PayApis.paid marked the order paid, as a notify
		// would, the callback now confirms.
		Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();
		assertEquals(PaySucceedActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}
}

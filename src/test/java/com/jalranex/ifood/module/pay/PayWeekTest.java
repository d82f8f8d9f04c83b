/*
 * Pays week orders through two screens against the stub server. PayWeekActivity compares the
 * wallet with the order and offers a recharge when the wallet is short; once MyRechargeActivity's
 * WeChat recharge is confirmed, it pays and opens the success screen. PayWeekActivityNew takes its
 * order from PayOrderHolder and pays straight from the wallet. Orders and the user come from
 * PayActivityTest's helpers, and the server's order list is read back for status, pay type and
 * wallet. The after-step clears the login and pay statics and destroys both screens.
 */
package com.jalranex.ifood.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.mine.wallet.MyRechargeActivity;
import com.jalranex.ifood.module.pay.data.PayOrderHolder;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.PayApis;
import stubserver.StubServer;

/** Paying week orders: the routed PayWeekActivity (recharge when short, then pay) and PayWeekActivityNew (signed). */
@RunWith(RobolectricTestRunner.class)
public class PayWeekTest {

	private static StubServer server;
	private Application app;
	/**
	 * Wildcard type because the tests open two different activity classes; kept for the
	 * after-step.
	 */
	private ActivityController<? extends Activity> screen;
	/**
	 * The recharge screen is built from a started intent, so it has its own controller to tear
	 * down.
	 */
	private ActivityController<MyRechargeActivity> rechargeScreen;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void loggedIn() {
		app = RuntimeEnvironment.getApplication();
		PayActivityTest.user(server);
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("sid", server.openSession(PayActivityTest.PHONE));
		user.put("account", PayActivityTest.PHONE);
		SharedPreferencesUtil.getInstance().save(app, "UserInfo", user);
		LoginModel.loginResponseBean = null;
		// Clearing userInfo and then calling initUserInfo loads the login just saved into the
		// statics.
		LoginInfoUtil.userInfo = null;
		LoginModel.initUserInfo(app);
	}

	@After
	public void close() {
		// the app keeps the login and the pay data in statics, which outlive a test
		LoginModel.loginResponseBean = null;
		LoginInfoUtil.userInfo = null;
		LoginInfoUtil.loginInfoBean = null;
		PayModel.payBean = null;
		WXAPIFactory.answerPaidForTest(false);
		// Both screens are destroyed so their pending work ends with the test.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		if (rechargeScreen != null) {
			rechargeScreen.pause().stop().destroy();
		}
	}

	private Activity open(Class<? extends Activity> type) {
		screen = Robolectric.buildActivity(type).setup();
		return screen.get();
	}

	private static JSONObject serverOrder(String number) {
		for (JSONObject order : server.orders) {
			if (number.equals(order.getString("orderNumber"))) {
				return order;
			}
		}
		return null;
	}

	/**
	 * Returns the user's recharge order added last, since the loop keeps overwriting found, or
	 * null if there is none.
	 */
	private static JSONObject serverRecharge() {
		JSONObject found = null;
		for (JSONObject order : server.orders) {
			if ("recharge".equals(order.getString("kind")) && PayActivityTest.PHONE.equals(order.getString("phone"))) {
				found = order;
			}
		}
		return found;
	}

	private Intent nextStarted() {
		TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void shortWalletRechargesWithWeChatThenThePayGoesThrough() throws Exception {
		// 30.00 to pay with 12.50 in the wallet.
		String number = PayActivityTest.order(server, "30.00", "12.50");
		Activity pay = open(PayWeekActivity.class);
		pay.findViewById(R.id.pay_week_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The shortfall is 30.00 - 12.50 = 17.50.
		assertEquals("本次支付需30.00元，您的钱包余额为12.50,还需充值17.50元才能进行本次付款是否去充值？",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// Accepting starts MyRechargeActivity.
		dialog.findViewById(R.id.ok).performClick();

		rechargeScreen = Robolectric.buildActivity(MyRechargeActivity.class, nextStarted()).setup();
		final Activity recharge = rechargeScreen.get();
		// The wallet text fills only when the recharge screen's answer arrives, and the choices
		// below need the screen loaded.
		TestServer.idleUntil(() -> ((TextView) recharge.findViewById(R.id.textView_wallet)).getText().length() > 0);
		((GridView) recharge.findViewById(R.id.gv_smallchange)).performItemClick(null, 0, 0);
		((ListView) recharge.findViewById(R.id.listView_call)).performItemClick(null, 1, 1);
		// The first amount and the second pay method (WeChat, as the callback below shows) are
		// chosen; WeChat is set to answer paid before the recharge button is pressed.
		WXAPIFactory.answerPaidForTest(true);
		recharge.findViewById(R.id.layout_rechange).performClick();
		Intent callback = nextStarted();
		assertEquals(WXPayEntryActivity.class.getName(), callback.getComponent().getClassName());
		// WeChat's server tells ours; the callback confirms, the recharge screen closes and the pay goes on
		PayApis.paid(server, serverRecharge().getString("orderNumber"));
		// The order PayApis.paid just marked is the recharge the recharge screen created, found by
		// serverRecharge.
		Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();
		assertEquals(PaySucceedActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(recharge.isFinishing());
		// the pay screen opens the success page as soon as the recharge is reported, while its pay request is still
		// on the way: the pay has gone through when its answer (the wallet left) has reached the app
		TestServer.idleUntil(() -> "32.50".equals(LoginModel.loginResponseBean.getMoney()));
		// 32.50 left means 50.00 was recharged: 12.50 + 50.00 - 30.00 = 32.50.
		assertEquals("paid", serverOrder(number).getString("status"));
		assertEquals("32.50", server.users.get(PayActivityTest.PHONE).getString("money"));
	}

	@Test
	public void newWeekPayScreenPaysWithASignedRequest() {
		String number = PayActivityTest.order(server, "21.00", "21.00");
		// PayWeekActivityNew reads its order from PayOrderHolder.current, so it is set before the
		// screen is built.
		PayOrderHolder.current = PayModel.payBean;
		Activity pay = open(PayWeekActivityNew.class);
		// The available amount equals the pay data's mealCardPay, 21.00 here.
		assertEquals("21.00", ((TextView) pay.findViewById(R.id.avaliableMoneyTv)).getText().toString());
		pay.findViewById(R.id.payWeekBtn).performClick();
		assertEquals(PaySucceedActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("paid", serverOrder(number).getString("status"));
		// Zeropay is the pay type the server stores for this pay.
		assertEquals("Zeropay", serverOrder(number).getString("payType"));
		// 21.00 - 21.00 leaves exactly 0.00.
		assertTrue(server.users.get(PayActivityTest.PHONE).getString("money").equals("0.00"));
	}
}

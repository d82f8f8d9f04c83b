/*
 * Drives the VIP privilege card screens under Robolectric against the StubServer that TestServer
 * starts once for the whole class. Because that server and its data are shared by every test,
 * @Before puts back what the asserts depend on: a session for PHONE saved in the "UserInfo"
 * preferences, the user reseeded with 100.00 money, this phone's orders removed and the card's
 * soldMoney at 25000. @After clears the app's statics and the card again. Each test opens a page,
 * waits with TestServer.idleUntil for the server's answer to reach a view or for the next started
 * intent, and then builds that activity from the intent itself. Robolectric records started
 * activities but does not launch them. Purchases are checked on the server's records as well as on
 * screen.
 */
package com.jalranex.ifood.module.vipprivileges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.WheelHorizontalView;
import com.jalranex.ifood.integration.pay.PayVerificationActivity;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;
import com.jalranex.ifood.module.pay.CheckPayStatusService;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.social.SocialApi;
import com.jalranex.ifood.module.social.WeChatApi;
import com.jalranex.ifood.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Iterator;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.PayApis;
import stubserver.StubServer;

/** VIP privilege cards: the card page, buying (Alipay through the stand-in, the pay check), the limits, sharing. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeCardTest {

	private static final String PHONE = "13900000037";
	private static StubServer server;
	private Application app;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void loggedInWithNoCards() {
		app = RuntimeEnvironment.getApplication();
		// The sid comes from a session the server really opens for PHONE, so calls the app makes
		// with these saved preferences are accepted as this user.
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("sid", server.openSession(PHONE));
		user.put("account", PHONE);
		SharedPreferencesUtil.getInstance().save(app, "UserInfo", user);
		LoginModel.loginResponseBean = null;
		// Reseeding the user on every run keeps the wallet check exact: 100.00 plus the 1000
		// bought must give 1100.00, whatever an earlier test spent.
		server.users.put(PHONE, JSONObject.parseObject("{\"phone\": \"" + PHONE + "\", \"uid\": \"10037\", \"money\": \"100.00\"}"));
		// The loop goes through the Iterator so entries can be removed while iterating. It drops
		// this phone's orders left by earlier tests, such as a real purchase or the "P-test"
		// order, which would otherwise count against the user's limit.
		for (Iterator<JSONObject> it = server.orders.iterator(); it.hasNext();) {
			if (PHONE.equals(it.next().getString("phone"))) {
				it.remove();
			}
		}
		// This 25000 is the baseline every assertion starts from; some tests change it, so it is
		// set both here and in @After.
		card().put("soldMoney", "25000");
	}

	@After
	public void standInUnpaid() {
		// the app keeps the login and the pay data in statics, which outlive a test
		LoginModel.loginResponseBean = null;
		LoginInfoUtil.userInfo = null;
		LoginInfoUtil.loginInfoBean = null;
		PayModel.payBean = null;
		// This goes back to false so that only a test that sets it to true gets a paid answer from
		// PayTask.
		PayTask.answerPaidForTest(false);
		// The observer singleton would otherwise keep observers registered by activities of a
		// finished test.
		PayResultObserver.getInstance().deleteObservers();
		card().put("soldMoney", "25000");
	}

	private static JSONObject card() {
		// This returns the live object inside the server's data, so a put here shows in the
		// server's next answer. The tests rely on this first card being the one cardPage opens
		// with id "1".
		return server.data.getJSONArray("privilegeCards").getJSONObject(0);
	}

	private Activity cardPage() {
		// setup() runs the lifecycle up to resumed, which is when the page asks the server for the
		// card.
		final Activity page = Robolectric.buildActivity(PrivilegeMoneyActivity.class,
				PrivilegeMoneyActivity.newIntent(app, "1")).setup().get();
		// Filling max_money_tv is the sign that the card answer has arrived. Without this wait,
		// the asserts would read empty views.
		TestServer.idleUntil(() -> ((TextView) page.findViewById(R.id.max_money_tv)).getText().length() > 0);
		return page;
	}

	private Intent nextStarted() {
		// peek leaves the intent queued, while get takes it off the queue. The following call
		// therefore waits for a newer start rather than returning the same one again.
		TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void buyingACardWithAlipayStoresItsMoneyInTheWallet() throws Exception {
		Activity page = cardPage();
		// With 25000 sold, 75000 is left, which is the card's whole 100000 (the amount that reads
		// as sold out below) minus what is sold.
		assertEquals("75000元", text(page, R.id.avaliable_invest_money_tv));
		page.findViewById(R.id.now_buy_privilege_btn).performClick();
		Activity buy = Robolectric.buildActivity(BuyPrivilegeActivity.class, nextStarted()).setup().get();
		// This is the amount preselected on the buy page, and its return is shown as 80.00元.
		assertEquals("1000", text(buy, R.id.invest_money_amount_tv));
		assertEquals("80.00元", text(buy, R.id.back_money_amount_tv));
		buy.findViewById(R.id.buy_btn).performClick();

		// This must be set before the Alipay button is clicked, since the pay call is made from
		// that click.
		PayTask.answerPaidForTest(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_alipay_iv).performClick();
		Intent verify = nextStarted();
		assertEquals(PayVerificationActivity.class.getName(), verify.getComponent().getClassName());
		// Alipay's server tells ours, as the real one would
		PayApis.paid(server, verify.getStringExtra("orderId"));

		// The controller is kept so the page can be torn down at the end. The verifying page is
		// expected to have started the status check during setup, because the service intent is
		// read next without any waiting.
		ActivityController<PayVerificationActivity> verifying = Robolectric.buildActivity(PayVerificationActivity.class, verify).setup();
		Intent check = shadowOf(app).getNextStartedService();
		// Robolectric does not run started services by itself, so the test creates the service and
		// delivers the start with flags 0 and startId 1.
		Robolectric.buildService(CheckPayStatusService.class, check).create().startCommand(0, 1);
		Intent wallet = nextStarted();
		assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
		assertTrue(wallet.getBooleanExtra("isFromPrivilege", false));
		// 100.00 + 1000 = 1100.00 in the wallet, and the card's soldMoney goes from 25000 + 1000
		// to 26000.
		assertEquals("1100.00", server.users.get(PHONE).getString("money"));
		assertEquals("26000", card().getString("soldMoney"));
		verifying.pause().stop().destroy();
	}

	@Test
	public void soldOutAndUsedUpLimitsStopBuying() {
		// Sold money equal to the card's whole amount leaves nothing to buy, so the button is
		// disabled and shows the sold-out label.
		card().put("soldMoney", "100000");
		Activity page = cardPage();
		assertFalse(page.findViewById(R.id.now_buy_privilege_btn).isEnabled());
		assertEquals("已抢光", text(page, R.id.now_buy_privilege_btn));

		// 3000 left on the card, under the user's limit of 5000: the wheel offers 4000, the buy button refuses it
		card().put("soldMoney", "97000");
		// The page is opened again because the card values are only read when a page loads.
		page = cardPage();
		page.findViewById(R.id.now_buy_privilege_btn).performClick();
		Activity buy = Robolectric.buildActivity(BuyPrivilegeActivity.class, nextStarted()).setup().get();
		((WheelHorizontalView) buy.findViewById(R.id.whv)).setCurrentItem(4);
		buy.findViewById(R.id.buy_btn).performClick();
		// The refusal names the 3000 still left on the card (100000 − 97000), not the user's 5000
		// limit.
		assertEquals("已超出金额上限，可购买金额为3000", ShadowToast.getTextOfLatestToast());

		// the user has bought the whole limit already
		card().put("soldMoney", "25000");
		JSONObject bought = new JSONObject();
		bought.put("orderNumber", "P-test");
		bought.put("phone", PHONE);
		bought.put("kind", "privilege");
		bought.put("cardId", "1");
		bought.put("status", "paid");
		// A paid 5000 for card "1" under this phone equals the user's whole limit of 5000.
		bought.put("totalPrice", "5000");
		server.orders.add(bought);
		page = cardPage();
		Button button = (Button) page.findViewById(R.id.now_buy_privilege_btn);
		assertFalse(button.isEnabled());
		assertEquals("已达购买上限", button.getText().toString());
	}

	@Test
	public void sharingToWeChatOrWeiboFailsWithoutTheApps() {
		Activity page = cardPage();
		// the WeChatApi singleton keeps the context it first registered with; each test has a new application
		SocialApi.ALL.get(WeChatApi.TAG).login(page, null);
		((LZCustomActionBar) page.findViewById(R.id.actionbar)).rightActionIv.performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.wechat).performClick();
		// Opening the WeChat callback page with the started intent is what produces the result. It
		// shows the failure toast and finishes itself.
		Activity callback = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertTrue(callback.isFinishing());
		// A failed share leaves the dialog open so another target can be tried.
		assertTrue(share.isShowing());

		share.findViewById(R.id.weibo).performClick();
		// For Weibo the expected toast is the login-failure text, not the share-failure text.
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isShowing());
	}
}

/*
 * Robolectric tests for recharging the wallet with Alipay, the amount checks and the recharge
 * agreement page. Before each test a counter gives a fresh phone, which is logged in and loaded
 * into LoginModel; after each test PayTask goes back to answering unpaid, and the
 * PayResultObserver singleton drops its observers so that no screen from one test hears the pay
 * result of the next. The helper recharge waits for the starting wallet of 50.00, choose taps an
 * amount cell, and rechargeOrder finds this phone's recharge order among the server's orders, or
 * null when none was created.
 */
package com.jalranex.ifood.module.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.wallet.fragment.MyRechargeAgreementFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayApis;
import stubserver.StubServer;

/** Recharging the wallet with Alipay (the stand-in answers paid only when told), the amount rules, the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class MyRechargeActivityTest {

	private static StubServer server;
	private static int next = 1;
	private String phone;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void loggedIn() {
		MineSeed.earlierRun();
		phone = "139000008" + String.format("%02d", next++);
		MineSeed.login(phone);
		LoginModel.initUserInfo(RuntimeEnvironment.getApplication());
	}

	@After
	public void standInUnpaid() {
		// Set back after every test, because the answer flag set with answerPaidForTest would
		// otherwise carry into the next test.
		PayTask.answerPaidForTest(false);
		PayResultObserver.getInstance().deleteObservers();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The recharge screen as the wallet opens it, its page data loaded. */
	private static Activity recharge() {
		Activity screen = Robolectric.buildActivity(MyRechargeActivity.class, MyRechargeActivity.newIntent(RuntimeEnvironment.getApplication()))
				.setup().get();
		TestServer.idleUntil(() -> text(screen, R.id.textView_wallet).equals("50.00"));
		return screen;
	}

	private static void choose(Activity screen, int position) {
		GridView amounts = (GridView) screen.findViewById(R.id.gv_smallchange);
		// The item is clicked through the grid, with position and id both equal to the position.
		amounts.performItemClick(amounts.getAdapter().getView(position, null, amounts), position, position);
	}

	private JSONObject rechargeOrder() {
		for (JSONObject order : server.orders) {
			if (phone.equals(order.getString("phone")) && "recharge".equals(order.getString("kind"))) {
				return order;
			}
		}
		return null;
	}

	@Test
	public void alipayRechargeAddsToTheWallet() throws Exception {
		Activity screen = recharge();
		// Amount cell 1 adds 100 here: the wallet goes from 50.00 to 150.00 and the order total is
		// 100.
		choose(screen, 1);
		assertTrue(text(screen, R.id.details_hint).startsWith("还差900元就能享受会员特权"));
		// Only after this call does PayTask report the payment as made.
		PayTask.answerPaidForTest(true);
		screen.findViewById(R.id.layout_rechange).performClick();
		TestServer.idleUntil(() -> text(screen, R.id.textView_wallet).equals("150.00"));
		assertEquals("150.00", LoginModel.loginResponseBean.getMoney());
		JSONObject order = rechargeOrder();
		assertEquals("Alipay", order.getString("payType"));
		// compareTo ignores the scale, so 100 and 100.00 both count as equal, which
		// BigDecimal.equals would not accept.
		assertEquals(0, order.getBigDecimal("totalPrice").compareTo(new java.math.BigDecimal(100)));
		// Alipay's server tells ours, as the real one would
		PayApis.paid(server, order.getString("orderNumber"));
		// The server's own user record shows the new balance only after the payment notice.
		assertEquals("150.00", server.users.get(phone).getString("money"));
	}

	@Test
	public void anUnpaidRechargeLeavesTheWalletAndAnAmountMustBeGiven() {
		Activity screen = recharge();
		// Submitting with no amount chosen shows a toast and sends nothing.
		screen.findViewById(R.id.layout_rechange).performClick();
		assertEquals("请选择支付金额", ShadowToast.getTextOfLatestToast());
		// The tests choose cell 5 before typing an amount into the free field.
		choose(screen, 5);
		((EditText) screen.findViewById(R.id.edit_bigrechangen)).setText("1200");
		assertTrue(text(screen, R.id.details_hint).startsWith("可享受会员特权，返利8%"));
		screen.findViewById(R.id.layout_rechange).performClick();
		// With PayTask answering unpaid, the screen shows the cancelled toast; the wallet stays at
		// 50.00 and the created order stays unpaid.
		TestServer.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50.00", text(screen, R.id.textView_wallet));
		assertEquals("unpaid", rechargeOrder().getString("status"));
	}

	@Test
	public void anAmountChosenWhilePayingLeavesThePaidOne() {
		Activity screen = recharge();
		choose(screen, 1);
		PayTask.answerPaidForTest(true);
		screen.findViewById(R.id.layout_rechange).performClick();
		// Choosing another cell while the payment is running must not change what gets added: the
		// wallet still ends at 50.00 + 100 = 150.00.
		choose(screen, 5);
		TestServer.idleUntil(() -> text(screen, R.id.textView_wallet).equals("150.00"));
		assertEquals("150.00", LoginModel.loginResponseBean.getMoney());
	}

	@Test
	public void aLoneDecimalPointIsNoAmount() {
		Activity screen = recharge();
		choose(screen, 5);
		((EditText) screen.findViewById(R.id.edit_bigrechangen)).setText(".");
		screen.findViewById(R.id.layout_rechange).performClick();
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
		assertEquals(null, rechargeOrder());
	}

	@Test
	public void aRefusedRechargeIsShown() {
		Activity screen = recharge();
		choose(screen, 5);
		((EditText) screen.findViewById(R.id.edit_bigrechangen)).setText("0");
		screen.findViewById(R.id.layout_rechange).performClick();
		TestServer.idleUntil(() -> "充值金额有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50.00", text(screen, R.id.textView_wallet));
	}

	@Test
	public void agreementPageShowsTheChargeRules() {
		Activity screen = recharge();
		MyRechargeAgreementFragment agreement = new MyRechargeAgreementFragment();
		((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(R.id.recharge_main_content, agreement)
				.commitAllowingStateLoss();
		// Commits run on the main looper, so it is idled before the fragment's view is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		WebView page = (WebView) agreement.getView().findViewById(R.id.web_view);
		// The agreement page loads the charge rule URL from ApiConstants.
		assertEquals(ApiConstants.CHARGE_RULE, shadowOf(page).getLastLoadedUrl());
	}
}

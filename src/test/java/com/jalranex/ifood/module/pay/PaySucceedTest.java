/*
 * Checks the screens shown after a pay: PaySucceedActivity, which builds itself from the static
 * PayModel.payBean, and the screen that offers coupons for a WeChat share. Each test starts with
 * an order seeded by PayActivityTest.order, so payBean holds one pick-up order of 25.50. A test
 * may edit payBean before it builds the screen, and the after-step clears payBean together with
 * the login statics. Clicks are followed through the intents the application recorded.
 */
package com.jalranex.ifood.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.pay.bean.OrderInfoBean;
import com.jalranex.ifood.module.pay.bean.ShareBean;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.social.SocialApi;
import com.jalranex.ifood.module.social.WeChatApi;
import com.jalranex.ifood.module.vipprivileges.VipPrivilegeDialog;
import com.jalranex.ifood.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** After paying: the pay succeed screen (pick-up or delivery) and the share-for-coupons screen. */
@RunWith(RobolectricTestRunner.class)
public class PaySucceedTest {

	private static StubServer server;
	private Application app;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void paid() {
		app = RuntimeEnvironment.getApplication();
		// Seeds a 25.50 order with 100.00 in the wallet and fills PayModel.payBean, which the
		// success screen reads when it is created.
		PayActivityTest.order(server, "25.50", "100.00");
	}

	/**
	 * Collects every text in the list's first row; only row 0 is rendered.
	 */
	private static List<String> rowTexts(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.pay_succeed_order_num_list);
		View row = list.getAdapter().getView(0, null, list);
		return AppStart.texts(row);
	}

	@After
	public void loggedOut() {
		// the app keeps the login and the pay data in statics, which outlive a test
		LoginModel.loginResponseBean = null;
		LoginInfoUtil.userInfo = null;
		LoginInfoUtil.loginInfoBean = null;
		PayModel.payBean = null;
	}

	@Test
	public void pickUpShowsTheTakeCodeAndFinishLeadsHome() {
		// Taken from the same bean the screen reads, so the expected number matches whatever order
		// generated.
		OrderInfoBean info = PayModel.payBean.getOrderInfoList().get(0);
		Activity screen = Robolectric.buildActivity(PaySucceedActivity.class).setup().get();
		// deliveryType 0 from the seeded order selects the pick-up label.
		assertEquals("自取：", ((TextView) screen.findViewById(R.id.pay_succeed_delivery_address_name)).getText().toString());
		assertEquals("中关村大厦店", ((TextView) screen.findViewById(R.id.pay_succeed_delivery_address)).getText().toString());
		List<String> row = rowTexts(screen);
		assertTrue(row.contains("订单号:" + info.getOrderNumber()));
		assertTrue(row.contains("￥25.50"));
		// The take code comes from takeDishNum in the seeded order info.
		assertTrue(row.contains("取货码：482910"));
		screen.findViewById(R.id.pay_succeed_finish).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Finishing sets the static Constants.mainUpdate to 2, which the test reads directly.
		assertEquals(2, Constants.mainUpdate);
	}

	@Test
	public void deliveryShowsTheAddressAndNoTakeCode() {
		// The label and address change only because they are set before the screen is built.
		PayModel.payBean.setDeliveryType("1");
		PayModel.payBean.setDeliveryAddress("海淀区中关村大街27号");
		// Adding the same info again gives two orders; with more than one, the row labels carry a
		// count, (1) for the first.
		PayModel.payBean.getOrderInfoList().add(PayModel.payBean.getOrderInfoList().get(0));
		Activity screen = Robolectric.buildActivity(PaySucceedActivity.class).setup().get();
		assertEquals("宅配地址：", ((TextView) screen.findViewById(R.id.pay_succeed_delivery_address_name)).getText().toString());
		List<String> row = rowTexts(screen);
		assertTrue(row.get(0).startsWith("订单号（1）:"));
		// Delivery rows leave out the take code.
		assertFalse(row.contains("取货码：482910"));
	}

	@Test
	public void sharingForCouponsWaitsForWeChatWhichFailsHere() {
		ShareBean bean = new ShareBean();
		// Three coupons, shown as the number on the screen.
		bean.backCouponNum = 3;
		bean.shareTitle = "好味坊";
		bean.shareContent = "分享领券";
		bean.shareUrl = "http://www.app-download.example/AppDownload/index";
		Activity share = Robolectric.buildActivity(PaySuccessShareActivity.class,
				PaySuccessShareActivity.newIntent(app, bean)).setup().get();
		assertEquals("3", ((TextView) share.findViewById(R.id.couponNumTv)).getText().toString());
		// the WeChatApi singleton keeps the context it first registered with; each test has a new application
		SocialApi.ALL.get(WeChatApi.TAG).login(share, null);
		// Sharing shows a waiting dialog until WeChat answers.
		share.findViewById(R.id.shareBtn).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof VipPrivilegeDialog && waiting.isShowing());
		// The share started WXEntryActivity; building it delivers a failed share back to the
		// screen.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// A failed share keeps the screen open; only the close icon finishes it.
		assertFalse(share.isFinishing());
		share.findViewById(R.id.closeShareIv).performClick();
		assertTrue(share.isFinishing());
	}
}

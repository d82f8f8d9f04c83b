/*
 * Drives the wallet screen and the screens it opens under Robolectric against the shared stub
 * server, and checks what each screen shows for orders the test seeds. Each test first gets a
 * fresh phone and a login. It then adds paid orders straight to the server's order list, opens the
 * wallet, waits for the wallet's answer and follows clicks through the intents the wallet starts.
 * The helpers chain: paid seeds the data, wallet opens and waits, open turns each started intent
 * into a live activity, and text reads a view.
 */
package com.jalranex.ifood.module.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.wallet.bean.MembershipPrivilegesItemBean;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The wallet (balance, records, back-money info) and the membership privileges reached from it. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

	/**
	 * Compact year-to-second stamp for payTime, so 11:40:00 ends the stamp with 114000.
	 */
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static StubServer server;
	/**
	 * Counter shared by all the tests in the class, so each test logs in a different phone while
	 * the server, started once per class, keeps earlier users.
	 */
	private static int next = 1;
	private String phone;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void loggedIn() {
		MineSeed.earlierRun();
		// next 1 gives 13900000901; %02d pads only to two digits, so past 99 the phone grows to
		// twelve digits.
		phone = "139000009" + String.format("%02d", next++);
		MineSeed.login(phone);
	}

	/** A paid order of the user, as paying one leaves it on the server. */
	private JSONObject paid(String kind, String price, int minutesAgo) {
		// true makes fastjson keep the keys in insertion order.
		JSONObject order = new JSONObject(true);
		// The kind's first letter upper-cased plus nanoTime, so recharge gives R followed by
		// digits; an empty kind would throw here.
		order.put("orderNumber", kind.substring(0, 1).toUpperCase() + System.nanoTime());
		order.put("phone", phone);
		order.put("kind", kind);
		order.put("status", "paid");
		order.put("totalPrice", price);
		// minutesAgo places the order in time, and the records test relies on that order.
		order.put("payTime", LocalDateTime.now().minusMinutes(minutesAgo).format(STAMP));
		// The returned object is the one in the list, so a later put such as cardId changes what
		// the server holds.
		server.orders.add(order);
		return order;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the activity named by an intent the screen started, passing it that intent; a null
	 * intent (nothing started) fails with NullPointerException, and a class that does not load
	 * becomes IllegalStateException.
	 */
	private static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the wallet and runs the looper until the content view is visible, so reads see the
	 * server's values.
	 */
	private static Activity wallet() {
		Activity screen = Robolectric.buildActivity(MyWalletActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
		// the balance reads 0.00 until the answer shows the content
		TestServer.idleUntil(() -> screen.findViewById(R.id.viewcontent_ll).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void balanceRecordsAndBackMoneyInfo() {
		// 30, 20 and 10 minutes ago make the recharge the oldest and the privilege card the
		// newest; the mall order is paid from the wallet through mealCardPay.
		paid("recharge", "100", 30);
		paid("mall", "25.00", 20).put("mealCardPay", "25.00");
		paid("privilege", "1000", 10).put("cardId", "1");
		Activity screen = wallet();
		assertEquals("50.00", text(screen, R.id.my_money_amout_tv));
		assertEquals("预计返利80.00元", text(screen, R.id.back_money_info_tv)); // 1000 at 8%, as the buy screen reckons it

		// The info line opens a screen whose title names the bought card's price and whose content
		// starts with the rebate period.
		screen.findViewById(R.id.back_money_info_tv).performClick();
		Activity info = open(shadowOf(screen).getNextStartedActivity());
		assertEquals("已购特权卡1000.00元", text(info, R.id.info_title_tv));
		assertEquals(true, text(info, R.id.info_content_tv).startsWith("返利周期：6个月"));

		screen.findViewById(R.id.mw_trade_detail_rl).performClick();
		Activity records = open(shadowOf(screen).getNextStartedActivity());
		ListView list = (ListView) records.findViewById(R.id.listView_consumption);
		// The adapter is set only once the records answer arrives, so a non-null adapter means the
		// list is filled.
		TestServer.idleUntil(() -> list.getAdapter() != null);
		// One row per seeded order, newest first: 0 is the privilege card, 1 the mall order, 2 the
		// recharge.
		assertEquals(3, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("+1000.00", ((TextView) newest.findViewById(R.id.textView_name)).getText().toString());
		View oldest = list.getAdapter().getView(2, null, list);
		assertEquals("充值", ((TextView) oldest.findViewById(R.id.textView_consumption)).getText().toString());
		// Money out shows a minus sign and money in a plus, both to two decimals: 25.00 gives
		// -25.00 and 1000 gives +1000.00.
		assertEquals("-25.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_name)).getText().toString());
	}

	@Test
	public void noRecordsAndNoCardShowTheEmptyViews() {
		// This fresh phone has no orders, so the back-money line is hidden and the records screen
		// shows its empty view instead of rows.
		Activity screen = wallet();
		assertEquals(View.GONE, screen.findViewById(R.id.back_money_info_tv).getVisibility());
		screen.findViewById(R.id.mw_trade_detail_rl).performClick();
		Activity records = open(shadowOf(screen).getNextStartedActivity());
		TestServer.idleUntil(() -> records.findViewById(R.id.dish_no_viewil).getVisibility() == View.VISIBLE);
	}

	@Test
	public void privilegesListTheCardsAndACouponCardsDetail() {
		// Card id 2 is the card the detail part of the test looks for.
		paid("privilege", "500", 5).put("cardId", "2");
		Activity screen = wallet();
		screen.findViewById(R.id.mw_vip_rights_rl).performClick();
		Activity privileges = open(shadowOf(screen).getNextStartedActivity());
		ListView list = (ListView) privileges.findViewById(R.id.membership_privileges_list);
		// the list shows from the start; the notice bar comes with the answer
		TestServer.idleUntil(() -> privileges.findViewById(R.id.membership_privileges_horn_hint_ll).getVisibility() == View.VISIBLE);
		// Stays -1 if no row carries card id 2.
		int couponCard = -1;
		int cards = 0;
		// The adapter mixes other row types with the cards; only MembershipPrivilegesItemBean rows
		// are counted, and the last one with card id 2 is kept.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MembershipPrivilegesItemBean) {
				cards++;
				couponCard = "2".equals(((MembershipPrivilegesItemBean) item).getCardId()) ? i : couponCard;
			}
		}
		assertEquals(3, cards);
		// Passes the position and id to the list's click listener, with no view.
		list.performItemClick(null, couponCard, 0);
		Activity detail = open(shadowOf(privileges).getNextStartedActivity());
		// The money text becomes 500 only after the detail's answer arrives, so this wait also
		// covers the rest of the page.
		TestServer.idleUntil(() -> text(detail, R.id.my_privilege_coupon_card_money_tv).equals("500"));
		assertEquals("500元储值返券特权卡", text(detail, R.id.membership_privileges_coupon_card_title));
		assertEquals("1", text(detail, R.id.my_privilege_coupon_bu_num_tv));
		// card 3 starts later: on its page the button waits
		detail.findViewById(R.id.coupon_card_detail_right_btn).performClick();
		// The right button shows the next card, 1000, without a wait for the looper.
		assertEquals("1000", text(detail, R.id.my_privilege_coupon_card_money_tv));
		TestServer.idleUntil(() -> !detail.findViewById(R.id.now_buy_privilege_coupon_btn).isClickable());
		assertEquals(true, text(detail, R.id.my_privilege_coupon_time_tv).startsWith("离开始还剩:"));

		// The notice bar opens the buyers list; its first row shows a masked nickname and the card
		// bought, 500 with two decimals.
		privileges.findViewById(R.id.membership_privileges_horn_hint).performClick();
		Activity buyers = open(shadowOf(privileges).getNextStartedActivity());
		ListView buyerList = (ListView) buyers.findViewById(R.id.membership_privileges_message_lv);
		TestServer.idleUntil(() -> buyerList.getAdapter() != null);
		View first = buyerList.getAdapter().getView(0, null, buyerList);
		assertEquals("小**", ((TextView) first.findViewById(R.id.membership_privileges_nick_name_tv)).getText().toString());
		assertEquals("购买了500.00元特权卡", ((TextView) first.findViewById(R.id.membership_privileges_desc_tv)).getText().toString());
	}
}

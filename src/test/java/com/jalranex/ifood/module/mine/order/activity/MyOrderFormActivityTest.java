/*
 * Robolectric tests for the order list, the order detail with its status page, and the pay,
 * cancel, open-door and evaluate actions. Before each test a static counter gives a fresh phone,
 * so no test sees orders from another. MineSeed.order returns the order object the server serves,
 * and tests change it directly (expiry, payment, stage) and read its status afterwards. The helper
 * orders opens the list for a type, row inflates a row from the adapter, and open rebuilds
 * whatever activity an intent the screen started points at, so a flow can be followed from one
 * screen to the next.
 */
package com.jalranex.ifood.module.mine.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.evaluate.activity.DoEvaluateActivity;
import com.jalranex.ifood.module.mine.evaluate.activity.EvaluatePackageListAitivity;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineApis;
import stubserver.StubServer;

/** My orders: the list by type, paying again, the detail and status with cancelling, opening the door, evaluating. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFormActivityTest {

	private static StubServer server;
	/**
	 * Shared by every test in the class and only ever incremented, so each phone suffix is used
	 * once: the first test gets "01", the third "03"; from 100 on, the suffix has three digits.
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
		phone = "139000002" + String.format("%02d", next++);
		MineSeed.login(phone);
	}

	/** The order list as the mine tab opens it for that button (type 0 all, 1 to pay, 2 to pick up, 3 to evaluate). */
	private static Activity orders(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderFormActivity.class).putExtra("type", type);
		Activity screen = Robolectric.buildActivity(MyOrderFormActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.mineorder_listView);
		// Returns as soon as the list has a row or the empty view shows, so this also serves lists
		// that are meant to stay empty.
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0
				|| screen.findViewById(R.id.my_order_no_view_show).getVisibility() == View.VISIBLE);
		return screen;
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.mineorder_listView);
		// Each call inflates a fresh row, so repeated calls with the same position return
		// different View objects whose click listeners point at the same order.
		return list.getAdapter().getView(position, null, list);
	}

	private static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static View detailView(Activity detail) {
		for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MyOrderFormDetailFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no detail");
	}

	private static View statusView(Activity detail) {
		for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MyOrderFormStatusFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no status");
	}

	/** yyyyMMddHHmmss as the status page shows it. */
	private static String shown(String stamp) {
		// Keeps the minutes and drops the seconds, for example "12345678901234" becomes
		// "1234-56-78 90:12"; the stamp must be at least 12 characters long.
		return stamp.substring(0, 4) + "-" + stamp.substring(4, 6) + "-" + stamp.substring(6, 8) + " " + stamp.substring(8, 10) + ":"
				+ stamp.substring(10, 12);
	}

	@Test
	public void anOrderPastItsPayTimeIsExpiredAndCannotBePaid() {
		JSONObject order = MineSeed.order(phone, "unpaid", "2101");
		// An expiry equal to the creation time puts the pay deadline in the past before the list
		// loads.
		order.put("expireTime", order.getString("createTime"));
		Activity screen = orders(0);
		assertEquals("已过期", ((TextView) row(screen, 0).findViewById(R.id.mineorder_item_status)).getText().toString());
		assertEquals(View.GONE, row(screen, 0).findViewById(R.id.mineorder_item_handle).getVisibility());
		// The to-pay list leaves the expired order out, so only the empty view is visible.
		Activity toPay = orders(1);
		assertEquals(View.VISIBLE, toPay.findViewById(R.id.my_order_no_view_show).getVisibility());
	}

	@Test
	public void unpaidOrderIsPaidAgainFromTheList() {
		JSONObject unpaid = MineSeed.order(phone, "unpaid", "2101", "2102");
		JSONObject paid = MineSeed.order(phone, "paid", "2301");
		Activity screen = orders(0);
		ListView list = (ListView) screen.findViewById(R.id.mineorder_listView);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: row 0 is the paid order and row 1 the unpaid one, whose handle button
		// offers payment.
		assertEquals("待确认", ((TextView) row(screen, 0).findViewById(R.id.mineorder_item_status)).getText().toString());
		assertEquals("去付款", ((TextView) row(screen, 1).findViewById(R.id.mineorder_item_handle)).getText().toString());

		row(screen, 1).findViewById(R.id.mineorder_item_handle).performClick();
		// The pay screen may open only after a server round trip; peek waits without using up the
		// intent, and getNextStartedActivity below then takes it.
		TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// PayModel.payBean is static and is filled before PayActivity starts, so the pay screen
		// finds the order numbers and amount already set.
		assertEquals(unpaid.getString("orderNumber"), PayModel.payBean.getAllOrderNumber());
		assertEquals("25.00", PayModel.payBean.getPaymentAmount());
		// newest first: tapping the first row opens the paid order's detail
		row(screen, 0).findViewById(R.id.mineorder_item_fordetail).performClick();
		assertEquals(paid.getString("orderNumber"), shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("orderId"));
	}

	@Test
	public void detailShowsTheOrderAndCancelsIt() {
		JSONObject unpaid = MineSeed.order(phone, "unpaid", "2101");
		Activity screen = orders(1);
		row(screen, 0).findViewById(R.id.mineorder_item_fordetail).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
		// The list starts the detail for a result with this request code, so that the list can act
		// on the result when the detail closes.
		assertEquals(526, forResult.requestCode);
		Activity detail = open(forResult.intent);
		View view = detailView(detail);
		// An order id in the text view shows that the detail answer has arrived; the status
		// fragment is awaited on its own below.
		TestServer.idleUntil(() -> ((TextView) view.findViewById(R.id.mineorder_detail_orderId)).getText().length() > 0);
		assertEquals(unpaid.getString("orderNumber"), ((TextView) view.findViewById(R.id.mineorder_detail_orderId)).getText().toString());
		assertEquals("待付款", ((TextView) view.findViewById(R.id.mineorder_detail_orderStatus)).getText().toString());
		View status = statusView(detail);
		TestServer.idleUntil(() -> ((TextView) status.findViewById(R.id.mineorder_status_orderId)).getText().length() > 0);
		assertEquals("待付款", ((TextView) status.findViewById(R.id.mine_status_name1)).getText().toString());
		// The first status step shows the order's creation time in the format that shown produces.
		assertEquals(shown(unpaid.getString("createTime")), ((TextView) status.findViewById(R.id.mine_status_time1)).getText().toString());

		view.findViewById(R.id.btn_cancel_order).performClick();
		// Cancelling asks for confirmation first; the dialog's confirm button sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		// On success the detail finishes with RESULT_OK, and the server's order object now has
		// status "cancelled".
		TestServer.idleUntil(() -> detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("cancelled", unpaid.getString("status"));
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingAnOrderPaidMeanwhileIsRefused() {
		JSONObject order = MineSeed.order(phone, "unpaid", "2101");
		// Opens the detail directly with the extras that the list would pass, so no list screen is
		// involved.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderFormDetailStatusActivity.class)
				.putExtra("orderId", order.getString("orderNumber")).putExtra("isWeekType", "0").putExtra("status", "1")
				.putExtra("delieverType", "0").putExtra("orderType", "1");
		Activity detail = open(intent);
		View view = detailView(detail);
		TestServer.idleUntil(() -> ((TextView) view.findViewById(R.id.mineorder_detail_orderId)).getText().length() > 0);
		// The order becomes paid after the detail has loaded, so the page still offers cancelling
		// while the server already sees a paid order.
		order.put("status", "paid");
		order.put("payTime", order.getString("createTime"));
		view.findViewById(R.id.btn_cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		TestServer.idleUntil(() -> "订单已支付，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the detail open and the order paid.
		assertFalse(detail.isFinishing());
		assertEquals("paid", order.getString("status"));
	}

	@Test
	public void doorOpensForAnOrderInTheCabinetThenItIsEvaluated() {
		JSONObject order = MineSeed.order(phone, "paid", "2101", "2102");
		// Stage 5 is the stage the to-pick-up list shows as in the cabinet; opening the door moves
		// it to 6, and the evaluations move it to 7.
		order.put("stage", 5);
		Activity pickUp = orders(2);
		assertEquals("已入柜", ((TextView) row(pickUp, 0).findViewById(R.id.mineorder_item_status)).getText().toString());
		row(pickUp, 0).findViewById(R.id.mineorder_item_handle).performClick();
		// After the door opens, the list screen finishes itself and the expected toast is shown.
		TestServer.idleUntil(() -> pickUp.isFinishing());
		assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, order.getIntValue("stage"));

		Activity toEvaluate = orders(3);
		row(toEvaluate, 0).findViewById(R.id.mineorder_item_handle).performClick();
		ShadowActivity.IntentForResult list = shadowOf(toEvaluate).getNextStartedActivityForResult();
		assertEquals(EvaluatePackageListAitivity.class.getName(), list.intent.getComponent().getClassName());
		Activity packages = open(list.intent);
		// One pass for each of the two seeded items: open its evaluate screen, rate it, add text,
		// submit, and wait for that screen to finish.
		for (int i = 0; i < 2; i++) {
			ListView listView = (ListView) packages.findViewById(R.id.mine_evaluateList_listView);
			listView.getAdapter().getView(i, null, listView).findViewById(R.id.mine_evaluateList_item_doEvaluate).performClick();
			ShadowActivity.IntentForResult one = shadowOf(packages).getNextStartedActivityForResult();
			Activity evaluate = open(one.intent);
			assertTrue(evaluate instanceof DoEvaluateActivity);
			((RatingBar) evaluate.findViewById(R.id.mine_doEvaluate_ratingBar)).setRating(4);
			((EditText) evaluate.findViewById(R.id.mine_doEvaluate_editView)).setText("好吃");
			evaluate.findViewById(R.id.mine_doEvaluate_submit).performClick();
			TestServer.idleUntil(() -> evaluate.isFinishing());
			// Passes RESULT_OK back to the package list for the evaluate intent, as the system
			// would when an activity started for a result finishes.
			shadowOf(packages).receiveResult(one.intent, Activity.RESULT_OK, null);
		}
		// Both evaluations are stored under the order number.
		assertEquals(2, MineApis.state(server).evaluations.get(order.getString("orderNumber")).size());
		assertEquals(7, order.getIntValue("stage"));
		// Going back from the package list reports RESULT_OK to the order list that started it.
		packages.findViewById(R.id.mine_evaluateList_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(packages).getResultCode());
	}
}

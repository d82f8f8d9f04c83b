/*
 * Tests the takeout order form under Robolectric against the stub server from TestServer. Each
 * test logs a phone in and opens the form from cart or recommended-dish JSON through
 * OrderFormSeed. It then clicks views, reads their text, and checks what the server recorded in
 * server.orders. State is shared through statics: TakeOutOrderFormModel.bean holds the form's
 * sub-menus, PayModel.payBean holds what the pay screen is given, and the takeout seed holds
 * prices and stock. Network replies arrive asynchronously, so every check that depends on one
 * first waits in TestServer.idleUntil. Child screens (package details, tickets, pay) are built by
 * hand from the intent the form started, and their results are handed back with receiveResult.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.call;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.carJson;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.dish;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.login;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.openForm;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.view.wheelview.JPDatePickerLayout;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;
import com.jalranex.ifood.module.takeout.main.model.TakeOutMainModel;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutOrderFormModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TakeOutOrderFormActivityTest {

	/**
	 * Starts the stub server once per class; tests call TestServer.start() again only to get the
	 * StubServer whose order list they count.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void reset() {
		// Runs before every test so special-price counts, peas and orders left by an earlier test
		// cannot change the numbers the next one asserts.
		TakeoutSeed.reset();
		// Registers cabinet "1", which the pickup and delivery flows below rely on for times and
		// the delivery address prefix.
		TakeoutSeed.cabinet("1", "中关村大厦店");
	}

	/** Chooses the first offered date and time of one part of the order in the time drawer. */
	static void chooseFirstTime(Activity activity, int part) {
		ListView list = (ListView) activity.findViewById(R.id.orderform_foodListView);
		// A null convertView makes the adapter inflate a fresh row bound to sub-menu `part`, so
		// clicks reach that part's own listeners; confirming the drawer without moving the wheels
		// stores its default date and time in TakeOutOrderFormModel.bean.
		View row = list.getAdapter().getView(part, null, list);
		row.findViewById(R.id.orderform_submenu_item_timeChoice_rl).performClick();
		((JPDatePickerLayout) activity.findViewById(R.id.jp_datepicker_layout)).confirmBtn.performClick();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void orderTimeCouponAndDetailsThenSubmitOpensPay() {
		StubServer server = TestServer.start();
		login("13500000151");
		TakeOutMainTodayRecommendBean recommended = new TakeOutMainTodayRecommendBean();
		recommended.setDishId("301");
		recommended.setStoreId("3");
		recommended.setDishName("宫保鸡丁");
		recommended.setCurrentPrice(28.0);
		// A single recommended dish priced at 28.0 opens the form with one sub-menu, which is why
		// row 0 is used throughout.
		TakeOutOrderFormActivity activity = openForm(TakeOutMainModel.getInstance().toJson(recommended));
		assertEquals("28.00", text(activity, R.id.orderform_money));
		// 1.00 is the packaging charge the form adds for this one dish and is part of the pay
		// total computed below.
		assertEquals("1.00", text(activity, R.id.orderform_container));

		// 包裹详情
		ListView list = (ListView) activity.findViewById(R.id.orderform_foodListView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.orderform_submenu_item_fordetail).performClick();
		// getNextStartedActivity consumes the intent, so the detail screen is built from exactly
		// what the form asked to open.
		Intent details = shadowOf(activity).getNextStartedActivity();
		TakeOutSubmenuDetailListActivity detail = Robolectric.buildActivity(TakeOutSubmenuDetailListActivity.class, details).setup().get();
		assertEquals("1", text(detail, R.id.orderform_submenu_detail_number));
		ListView detailList = (ListView) detail.findViewById(R.id.orderform_submenu_detail_listView);
		assertEquals("宫保鸡丁", ((TextView) detailList.getAdapter().getView(0, null, detailList)
				.findViewById(R.id.orderform_submenu_detail_item_title)).getText().toString());

		// 配送时间
		chooseFirstTime(activity, 0);
		// The delivery fee depends on the time slot picked, so it is read back from the model
		// rather than assumed; e.g. a fee of 5.0 makes pay 28 + 1 + 5 − 3 = 31.00.
		double freight = TakeOutOrderFormModel.bean.getSubMenuList().get(0).getDateList().get(0).getTimePickerList().get(0)
				.getSelfDeliveryMoney();
		assertTrue(TakeOutOrderFormModel.bean.getSubMenuList().get(0).getTime().length() > 0);

		// 优惠券：28元的餐品不够新人券的30元，领外卖3元券（券号不分大小写）再选
		activity.findViewById(R.id.orderform_coupon).performClick();
		Intent ticketIntent = shadowOf(activity).getNextStartedActivity();
		final TakeOutOrderFormTicketActivity tickets = Robolectric.buildActivity(TakeOutOrderFormTicketActivity.class, ticketIntent)
				.setup().get();
		tickets.findViewById(R.id.orderform_ticket_addTicket).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.orderform_ticket_dialog_edit)).setText("takeout3");
		dialog.findViewById(R.id.orderform_ticket_dialog_ok).performClick();
		final ListView ticketList = (ListView) tickets.findViewById(R.id.orderform_ticket_listView);
		// Adding the coupon is a server round trip; until it returns, the list is empty and
		// clicking row 0 would fail.
		TestServer.idleUntil(() -> ticketList.getAdapter().getCount() == 1);
		ticketList.performItemClick(ticketList.getAdapter().getView(0, null, ticketList), 0, 0);
		tickets.findViewById(R.id.orderform_ticket_submit).performClick();
		// Activities built separately are not linked, so the ticket screen's result must be
		// delivered to the form by hand before it can show the discount.
		shadowOf(activity).receiveResult(ticketIntent, Activity.RESULT_OK, shadowOf(tickets).getResultIntent());
		assertEquals("-3.00", text(activity, R.id.orderform_ticket_value));
		String pay = String.format("%.2f", 28 + 1 + freight - 3);
		assertEquals(pay, text(activity, R.id.orderform_pay));

		// 提交：未支付的订单，金额由服务器计算，与页面一致
		int orders = server.orders.size();
		activity.findViewById(R.id.orderform_submit).performClick();
		// peek leaves the intent in place so the next line can still take it with
		// getNextStartedActivity.
		TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The pay screen's amount comes from the server's own price calculation, so equality with
		// `pay` shows server and form agree.
		assertEquals(pay, PayModel.payBean.getPaymentAmount());
		assertEquals(orders + 1, server.orders.size());
		JSONObject order = server.orders.get(orders);
		assertEquals("unpaid", order.getString("status"));
		assertEquals("13500000151", order.getString("phone"));
		assertEquals("1", order.getString("orderType"));
		// totalPrice is formatted to two decimals the same way as `pay`, so a scale difference
		// such as 31.0 versus 31.00 cannot fail the check.
		assertEquals(pay, String.format("%.2f", order.getBigDecimal("totalPrice")));
	}

	@Test
	public void submitNeedsATimeEveryPartAnAddressForDeliveryAndAnInvoiceTitle() {
		StubServer server = TestServer.start();
		login("13500000152");
		TakeOutOrderFormActivity activity = openForm(carJson(dish("301", 1)));
		int orders = server.orders.size();
		activity.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());

		chooseFirstTime(activity, 0);
		((ToggleButton) activity.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		// Clearing lastClick gets past the form's repeat-click guard; otherwise a second tap this
		// soon is ignored and the toast would still be the previous one.
		activity.lastClick = 0;
		activity.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请添加您的配送地址信息", ShadowToast.getTextOfLatestToast());

		((ToggleButton) activity.findViewById(R.id.orderfrom_modle_distribution)).setChecked(false);
		((ToggleButton) activity.findViewById(R.id.orderfrom_modle_bill)).setChecked(true);
		((RadioGroup) activity.findViewById(R.id.orderfrom_modle_bill_radioGroup)).check(R.id.orderfrom_modle_bill_company);
		activity.lastClick = 0;
		activity.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请输入您的发票信息", ShadowToast.getTextOfLatestToast());
		// Drains pending main-thread work so an order posted late would already be counted before
		// the final check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(orders, server.orders.size());
	}

	@Test
	public void deliveryToTheDefaultAddressWithPeasAndCompanyInvoice() {
		StubServer server = TestServer.start();
		login("13500000153");
		// Saves an address for this session before the form opens, so turning on delivery fills it
		// in without visiting the address screens.
		call("saveCustomerAddress_3_5", "sid", LoginModel.getSid(RuntimeEnvironment.getApplication()), "name", "王五",
				"sex", "先生", "customerPhone", "13900000000", "address", "8层", "scopeId", "601");
		TakeOutOrderFormActivity activity = openForm(carJson(dish("301", 1)));
		chooseFirstTime(activity, 0);
		((ToggleButton) activity.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		assertEquals("王五", text(activity, R.id.orderform_name));
		// Turning delivery on adds 5.00 freight, bringing the due amount to 28 + 1 + 5 = 34.00.
		assertEquals("5.00", text(activity, R.id.orderform_freight));
		((ToggleButton) activity.findViewById(R.id.orderfrom_modle_peas)).setChecked(true);
		assertEquals("300", text(activity, R.id.orderform_this_beanNum));
		// With this login's starting balance, 300 peas are applied at 100 per yuan, taking 3.00
		// off 34.00.
		assertEquals("31.00", text(activity, R.id.orderform_pay));
		((ToggleButton) activity.findViewById(R.id.orderfrom_modle_bill)).setChecked(true);
		((RadioGroup) activity.findViewById(R.id.orderfrom_modle_bill_radioGroup)).check(R.id.orderfrom_modle_bill_company);
		((TextView) activity.findViewById(R.id.orderfrom_modle_bill_edit)).setText("某某科技有限公司");

		activity.findViewById(R.id.orderform_submit).performClick();
		TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("31.00", PayModel.payBean.getPaymentAmount());
		JSONObject order = server.orders.get(server.orders.size() - 1);
		assertEquals("1", order.getString("deliveryType"));
		assertTrue(order.getString("deliveryAddress").startsWith("中关村中关村大厦8层"));
		assertEquals("某某科技有限公司", order.getString("billStr"));
		// A fresh form after the order shows 0, proving the server deducted the peas when the
		// order was placed.
		assertEquals("0", text(openForm(carJson(dish("301", 1))), R.id.orderform_beanNum));
	}

	@Test
	public void peasThatCoverTheBillStillCoverItWhenDeliveryAddsItsFee() {
		// withStartPeas gives this login 5000 peas, more than any bill here, so peas alone can
		// cover the whole amount.
		TakeoutSeed.withStartPeas(5000, () -> {
			login("13500000155");
			TakeOutOrderFormActivity activity = openForm(carJson(dish("301", 1)));
			chooseFirstTime(activity, 0);
			((ToggleButton) activity.findViewById(R.id.orderfrom_modle_peas)).setChecked(true);
			// Without delivery the bill is 28 + 1 = 29.00, covered by 2900 peas, so nothing is
			// left to pay.
			assertEquals("0.00", text(activity, R.id.orderform_pay));
			((ToggleButton) activity.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
			assertEquals("5.00", text(activity, R.id.orderform_freight));
			// Delivery raises the bill to 34.00, and the peas used rise to 3400 to match instead
			// of leaving the 5.00 fee payable.
			assertEquals("3400", text(activity, R.id.orderform_this_beanNum));
			assertEquals("0.00", text(activity, R.id.orderform_pay));
		});
	}

	@Test
	public void serverPricesSpecialsRulesPacksAndAddOnsAndRefusesUnknownDishes() {
		StubServer server = TestServer.start();
		login("13500000154");
		// The cart holds dish 102 twice, dish 101 once, a pack of 302 and 303 taken twice as
		// takeaway, and add-on 9101 once.
		String car = carJson(dish("102", 2), dish("101", 1),
				"{\"goodsID\":\"302_1,303_1,\",\"goodsType\":\"0\",\"isDaBao\":\"1\",\"goodsAmount\":2}",
				"{\"goodsID\":\"9101\",\"brandId\":\"3\",\"goodsName\":\"卤蛋\",\"goodsType\":\"3\",\"goodsAmount\":1}");
		TakeOutOrderFormActivity activity = openForm(car);
		// 牛肉面特价限1份：12 + 22；炸酱面18；满50减10；套餐(12+6)×2；换购卤蛋1元；餐盒5份
		assertEquals("89.00", text(activity, R.id.orderform_money));
		assertEquals("￥10.00", text(activity, R.id.orderform_reduction));
		assertEquals("5.00", text(activity, R.id.orderform_container));
		ListView list = (ListView) activity.findViewById(R.id.orderform_foodListView);
		// The items group into two sub-menu rows, and row 1 shows 3 items.
		assertEquals(2, list.getAdapter().getCount());
		View packRow = list.getAdapter().getView(1, null, list);
		assertEquals("3", ((TextView) packRow.findViewById(R.id.orderform_submenu_item_number)).getText().toString());
		packRow.findViewById(R.id.orderform_submenu_item_fordetail).performClick();
		TakeOutSubmenuDetailListActivity detail = Robolectric.buildActivity(TakeOutSubmenuDetailListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView detailList = (ListView) detail.findViewById(R.id.orderform_submenu_detail_listView);
		View pack = detailList.getAdapter().getView(0, null, detailList);
		assertEquals("1号套餐", ((TextView) pack.findViewById(R.id.orderform_submenu_detail_item_title)).getText().toString());
		// The price is per pack, 12 + 6 = 18.00, while the count of 2 shows on its own.
		assertEquals("18.00", ((TextView) pack.findViewById(R.id.orderform_submenu_detail_item_praise)).getText().toString());
		assertEquals("2", ((TextView) pack.findViewById(R.id.orderform_submenu_detail_item_number)).getText().toString());

		// 提交后特价份数记在该用户名下：再点牛肉面按原价
		chooseFirstTime(activity, 0);
		// Every sub-menu needs its own time, otherwise submit stops at the time toast and no order
		// is recorded.
		chooseFirstTime(activity, 1);
		activity.findViewById(R.id.orderform_submit).performClick();
		TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		TakeOutOrderFormActivity again = openForm(carJson(dish("102", 1)));
		// The special for dish 102 is used up by the submitted order, so one portion now costs the
		// 22.00 regular price.
		assertEquals("22.00", text(again, R.id.orderform_money));

		TakeOutOrderFormActivity unknown = openForm(carJson(dish("999", 1)));
		// An unknown dish id makes the server refuse pricing; the form then shows its fail view
		// and toasts the server's message instead of a list.
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.layout_failview).getVisibility());
		assertEquals("餐品不存在或已下架", ShadowToast.getTextOfLatestToast());
	}
}

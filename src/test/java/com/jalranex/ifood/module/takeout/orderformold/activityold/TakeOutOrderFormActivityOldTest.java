/*
 * Tests TakeOutOrderFormActivityOld, its address screens and WeekOrderFormActivityOld against the
 * stub server, opening them with the extras they read. Paying with peas is capped at half the
 * bill, and a form that has already ordered refuses a second order. With no saved address, tapping
 * the address area first opens the editor; once an address is saved, it opens the address book,
 * and the chosen entry ends up in the order's delivery address. The week form submits one order
 * per chosen day and hands the total to PayWeekActivity. Results of child screens are passed back
 * by hand through receiveResult.
 */
package com.jalranex.ifood.module.takeout.orderformold.activityold;

import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.carJson;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.dish;
import static com.jalranex.ifood.module.takeout.orderform.OrderFormSeed.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.view.wheelview.JPDatePickerLayout;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.TakeoutSeed;

import java.math.BigDecimal;
import java.time.LocalDate;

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

/** The old order form screens (another version, no route to them), opened as the cart and the form would open them. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutOrderFormActivityOldTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void reset() {
		TakeoutSeed.reset();
		TakeoutSeed.cabinet("1", "中关村大厦店");
	}

	/**
	 * Builds the extras the form reads (orderType 1, the cart, isNew 0) and waits until the list
	 * adapter is set, which happens only after the server's pricing reply.
	 */
	static TakeOutOrderFormActivityOld open(String carJson) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutOrderFormActivityOld.class);
		Bundle bundle = new Bundle();
		bundle.putInt("orderType", 1);
		bundle.putString("carJson", carJson);
		bundle.putInt("isNew", 0);
		intent.putExtras(bundle);
		TakeOutOrderFormActivityOld activity = Robolectric.buildActivity(TakeOutOrderFormActivityOld.class, intent).setup().get();
		TestServer.idleUntil(() -> ((ListView) activity.findViewById(R.id.orderform_foodListView)).getAdapter() != null);
		return activity;
	}

	/**
	 * Sets a time on the first sub-menu only; these carts hold a single part.
	 */
	static void chooseFirstTime(TakeOutOrderFormActivityOld activity) {
		ListView list = (ListView) activity.findViewById(R.id.orderform_foodListView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.orderform_submenu_item_timeChoice_rl).performClick();
		((JPDatePickerLayout) activity.findViewById(R.id.jp_datepicker_layout)).confirmBtn.performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Zeroing lastSubmitTime gets past the form's repeat-submit guard, so the second submit below
	 * reaches the server check instead of being dropped.
	 */
	static void submit(TakeOutOrderFormActivityOld activity) {
		activity.lastSubmitTime = 0;
		activity.findViewById(R.id.orderform_submit).performClick();
	}

	@Test
	public void oldFormPaysAtMostHalfWithPeasAndOrdersOnce() {
		StubServer server = TestServer.start();
		TakeoutSeed.withStartPeas(5000, () -> {
			login("13500000171");
			TakeOutOrderFormActivityOld activity = open(carJson(dish("301", 1)));
			assertEquals("5000", text(activity, R.id.orderform_beanNum));
			chooseFirstTime(activity);
			// Freight is read from the screen because it depends on the time slot picked.
			double due = 28 + 1 + Double.parseDouble(text(activity, R.id.orderform_freight));
			((ToggleButton) activity.findViewById(R.id.orderfrom_modle_peas)).setChecked(true);
			// Peas may cover at most half the bill, rounded down to whole cents: due 34.00 pays
			// 17.00, and due 33.01 gives floor(1650.5)/100 = 16.50 off, so 16.51 is paid.
			String pay = String.format("%.2f", due - Math.floor(due / 2 * 100) / 100);
			assertEquals("￥" + pay, text(activity, R.id.orderform_pay));

			int orders = server.orders.size();
			submit(activity);
			TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertEquals(pay, PayModel.payBean.getPaymentAmount());
			assertEquals(orders + 1, server.orders.size());
			// peasNumber is the part covered by peas, in hundredths of a yuan; e.g. 34.00 − 17.00
			// = 17.00 gives 1700.
			assertEquals(Math.round((due - Double.parseDouble(pay)) * 100), server.orders.get(orders).getIntValue("peasNumber"));

			// 同一张订单页不能再下一次单
			submit(activity);
			// The second order is refused by the server with an expiry toast; the count check
			// after it confirms nothing was added.
			TestServer.idleUntil(() -> "订单已失效，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(orders + 1, server.orders.size());
		});
	}

	@Test
	public void oldAddressBookAddsTheAddressTheOldFormDeliversTo() {
		StubServer server = TestServer.start();
		login("13500000172");
		TakeOutOrderFormActivityOld form = open(carJson(dish("301", 1)));
		chooseFirstTime(form);
		((ToggleButton) form.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		// The notice shows because this login has no saved address yet.
		assertEquals(View.VISIBLE, form.findViewById(R.id.orderform_default_address_notice).getVisibility());

		// 没有地址：订单页直接打开旧版地址编辑页
		form.findViewById(R.id.orderform_address_father).performClick();
		// With no address on file, the tap goes straight to the editor rather than the address
		// book.
		Intent add = shadowOf(form).getNextStartedActivity();
		assertEquals(TakeOutCustomerInfoEditActivityOld.class.getName(), add.getComponent().getClassName());
		TakeOutCustomerInfoEditActivityOld editor = Robolectric.buildActivity(TakeOutCustomerInfoEditActivityOld.class, add).setup().get();
		// The city area arrives from the server; the building list in the dialog cannot be opened
		// until it has.
		TestServer.idleUntil(() -> text(editor, R.id.customerInfoEidt_cityAreaName).length() > 0);
		editor.findViewById(R.id.customerInfoEidt_mansionName_father).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView buildings = (ListView) dialog.findViewById(R.id.address_edit_listView);
		buildings.performItemClick(buildings.getAdapter().getView(0, null, buildings), 0, 0);
		dialog.findViewById(R.id.address_edit_ok).performClick();
		((TextView) editor.findViewById(R.id.customerInfoEidt_address)).setText("6层");
		((TextView) editor.findViewById(R.id.customerInfoEidt_name)).setText("赵六");
		((TextView) editor.findViewById(R.id.customerInfoEidt_phone)).setText("13911112222");
		editor.findViewById(R.id.btncustomerInfoEidtSave).performClick();
		// Saving is a server round trip; the editor finishes only after the save succeeds, so its
		// result is ready after this wait.
		TestServer.idleUntil(editor::isFinishing);
		shadowOf(form).receiveResult(add, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("赵六", text(form, R.id.orderform_name));

		// 旧版地址本列出它
		form.findViewById(R.id.orderform_address_father).performClick();
		// Now that an address exists, the same tap opens the address book instead of the editor.
		Intent choose = shadowOf(form).getNextStartedActivity();
		TakeOutCustomerAddressesActivityOld book = Robolectric.buildActivity(TakeOutCustomerAddressesActivityOld.class, choose).setup().get();
		ListView rows = (ListView) book.findViewById(R.id.customerAddress_listView);
		// The list must have exactly one row, the address just saved, before row 0 is chosen.
		TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		shadowOf(form).receiveResult(choose, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());

		submit(form);
		TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		JSONObject order = server.orders.get(server.orders.size() - 1);
		assertEquals("1", order.getString("deliveryType"));
		// The address string joins area, building and floor, then the name with its title and the
		// phone, separated by spaces.
		assertEquals("中关村中关村大厦6层 赵六先生 13911112222", order.getString("deliveryAddress"));
	}

	@Test
	public void oldWeekFormSubmitsTheChosenDaysForPickUp() {
		StubServer server = TestServer.start();
		login("13500000173");
		// Starts at tomorrow so both days are in the future, whatever time the test runs.
		LocalDate day = LocalDate.now().plusDays(1);
		StringBuilder cart = new StringBuilder("{\"carJson\":[");
		for (int i = 0; i < 2; i++) {
			// One cart entry per day for dish 101 at 18, so two days add up to 36.00.
			cart.append(i > 0 ? "," : "").append("{\"day\":\"").append(day.plusDays(i).getDayOfMonth()).append("\",\"week\":\"\",\"month\":\"")
					.append(day.plusDays(i).getMonthValue()).append("\",\"goodsId\":\"101\",\"goodsName\":\"炸酱面\",\"num\":1,")
					.append("\"currentPrice\":\"18\",\"oldPrice\":\"22\",\"brandId\":\"1\",\"feePacking\":\"0\"}");
		}
		Bundle bundle = new Bundle();
		bundle.putInt("orderType", 30);
		bundle.putString("carJson", cart.append("]}").toString());
		bundle.putString("timeId", "21");
		bundle.putInt("timeFrameId", 2);
		bundle.putInt("type", 9);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekOrderFormActivityOld.class).putExtras(bundle);
		WeekOrderFormActivityOld form = Robolectric.buildActivity(WeekOrderFormActivityOld.class, intent).setup().get();
		// The station name comes from the server; submitting before it loads would not reflect the
		// form's real state.
		TestServer.idleUntil(() -> text(form, R.id.orderform_station).length() > 0);
		int orders = server.orders.size();
		form.findViewById(R.id.orderform_submit).performClick();
		TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(PayWeekActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// One order is recorded per day in the cart.
		assertEquals(orders + 2, server.orders.size());
		// setScale(2) turns an amount such as "36" or "36.0" into "36.00" before comparing, so
		// only the value matters.
		assertEquals("36.00", new BigDecimal(PayModel.payBean.getPaymentAmount()).setScale(2).toString());
	}
}

/*
 * Builds the week order form straight from an intent shaped like the week reservation's and waits
 * for the server to price it. It then checks the totals, the package details, the address check
 * for delivery and the pick-up submit. The submit leaves PayModel.payBean set and opens
 * PayWeekActivity. The orders the server recorded show each day's transport time taken from the
 * chosen window.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;

import java.time.LocalDate;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallWeekOrderFormActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** One line of the week cart as WeekReservationFragment sends it. */
	private static String line(LocalDate day, String goodsId, int num) {
		// Each line gives day and month as separate numbers and no year. Prices are zero, so any
		// total shown must come from the server's price for the goods.
		return "{\"day\":\"" + day.getDayOfMonth() + "\",\"week\":\"\",\"month\":\"" + day.getMonthValue() + "\",\"goodsId\":\"" + goodsId
				+ "\",\"goodsName\":\"\",\"num\":" + num + ",\"currentPrice\":\"0\",\"oldPrice\":\"0\",\"brandId\":\"11\",\"feePacking\":\"0\"}";
	}

	@Test
	public void weekFormPricesTheDaysAndSubmitsForPickUpOnly() {
		MallSeed.cabinet();
		MallSeed.login("13900000061");
		// Days after today keep both orders in the future.
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		Bundle bundle = new Bundle();
		bundle.putInt("orderType", 30);
		// One portion tomorrow and two the day after.
		bundle.putString("carJson", "{\"carJson\":[" + line(tomorrow, "2101", 1) + "," + line(tomorrow.plusDays(1), "2101", 2) + "]}");
		bundle.putString("timeId", "22"); // 12:00-12:30, the second lunch window
		bundle.putInt("timeFrameId", 2);
		bundle.putInt("type", 9);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallWeekOrderFormActivity.class).putExtras(bundle);
		final MallWeekOrderFormActivity form = Robolectric.buildActivity(MallWeekOrderFormActivity.class, intent).setup().get();
		TestServer.idleUntil(() -> ((TextView) form.findViewById(R.id.orderform_station)).length() > 0); // set when the form arrived
		// 3 × 12.80 shows unformatted as 38.4 in the money field and as 38.40 to pay.
		assertEquals("38.4", ((TextView) form.findViewById(R.id.orderform_money)).getText().toString());
		assertEquals("38.40", ((TextView) form.findViewById(R.id.orderform_pay)).getText().toString());

		// the days' package details: 3 portions
		ListView days = (ListView) form.findViewById(R.id.orderform_foodListView);
		days.getAdapter().getView(0, null, days).findViewById(R.id.orderform_submenu_item_fordetail).performClick();
		MallWeekSubmenuDetailListActivity detail = Robolectric.buildActivity(MallWeekSubmenuDetailListActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("3", ((TextView) detail.findViewById(R.id.orderform_submenu_detail_number)).getText().toString());

		// delivery without an address is stopped; pick-up goes to the week pay screen
		ToggleButton delivery = (ToggleButton) form.findViewById(R.id.orderfrom_modle_distribution);
		delivery.setChecked(true);
		form.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请输入您的配送地址信息", ShadowToast.getTextOfLatestToast());
		// Delivery is switched off again so the next submit goes for pick-up.
		delivery.setChecked(false);
		PayModel.payBean = null;
		form.findViewById(R.id.orderform_submit).performClick();
		TestServer.idleUntil(() -> PayModel.payBean != null);
		assertEquals(PayWeekActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("38.40", new java.math.BigDecimal(PayModel.payBean.getPaymentAmount()).setScale(2).toString());
		// each day's order is delivered in the chosen window
		List<JSONObject> orders = TestServer.start().orders;
		assertEquals(tomorrow + " 12:00", orders.get(orders.size() - 2).getString("transportTime"));
		assertEquals(tomorrow.plusDays(1) + " 12:00", orders.get(orders.size() - 1).getString("transportTime"));
	}
}

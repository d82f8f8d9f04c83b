/*
 * Opens MallActivityDetailsActivity the way the mall tab does, with a ShortcutChild entrance in
 * the extras, and checks how a flash sale's state drives the screen. MallSeed sets the cabinet
 * and, where buying or collecting needs it, a login. open waits for the goods name to load from
 * TestServer before any assertion runs. A running sale (status 2) shows its prices and limit and
 * passes its cart JSON to MallOrderFormActivity. A sale of tomorrow (status 3) disables buying,
 * and a collect tap made before the details arrive is ignored.
 */
package com.jalranex.ifood.module.mall.activitydetalis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.mall.main.bean.ShortcutChild;
import com.jalranex.ifood.module.mall.orderform.activity.MallOrderFormActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MallActivityDetailsActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The 秒杀 entrance as the mall tab hands it over (MallMainFragmentNew's list click). */
	private static Intent intent(String activityId, String goodsId, String storeId, int status) {
		// The status goes into both shortcutStatus and the string status field, since the entrance
		// carries it in both forms.
		ShortcutChild entrance = new ShortcutChild();
		entrance.setShortcutId(activityId);
		entrance.setGoodsId(goodsId);
		entrance.setStoreId(storeId);
		entrance.setShortcutStatus(status);
		entrance.setStatus(String.valueOf(status));
		Bundle bundle = new Bundle();
		bundle.putSerializable("mainShortcutEntranceBean", entrance);
		return new Intent(RuntimeEnvironment.getApplication(), MallActivityDetailsActivity.class).putExtras(bundle);
	}

	public static MallActivityDetailsActivity open(String activityId, String goodsId, String storeId, int status) {
		final MallActivityDetailsActivity screen = Robolectric.buildActivity(MallActivityDetailsActivity.class,
				intent(activityId, goodsId, storeId, status)).setup().get();
		// An empty goods name means the details request has not been answered yet.
		TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.mall_activity_details_goodname)).length() > 0);
		return screen;
	}

	@Test
	public void runningSaleShowsItsPriceAndBuysThroughTheOrderForm() {
		MallSeed.cabinet();
		MallSeed.login("13900000031");
		MallActivityDetailsActivity screen = open("5001", "2101", "11", 2);
		assertEquals("6.80", ((TextView) screen.findViewById(R.id.mall_activity_details_current_prices)).getText().toString());
		assertEquals("￥12.80", ((TextView) screen.findViewById(R.id.mall_activity_details_old_prices)).getText().toString());
		assertEquals("限购1件", ((TextView) screen.findViewById(R.id.mall_activity_xiangou_tv)).getText().toString());
		assertEquals("立即购买", ((TextView) screen.findViewById(R.id.mall_activity_details_dish_ok_text)).getText().toString());
		assertTrue(screen.findViewById(R.id.mall_activity_details_dish_ok).isEnabled());

		screen.findViewById(R.id.mall_activity_details_dish_ok).performClick();
		Intent form = shadowOf(screen).getNextStartedActivity();
		assertEquals(MallOrderFormActivity.class.getName(), form.getComponent().getClassName());
		// The order form gets ms and activityType both set to 1, and the cart as JSON holding the
		// activity id 5001 as ruleID.
		assertEquals(1, form.getIntExtra("ms", 0));
		assertEquals(1, form.getIntExtra("activityType", 0));
		// The JSON is used as the failure message, so a mismatch shows what was sent.
		assertTrue(form.getStringExtra("carJson"), form.getStringExtra("carJson").contains("\"ruleID\":5001"));
	}

	@Test
	public void saleOfTomorrowCannotBeBoughtYet() {
		MallSeed.cabinet();
		MallActivityDetailsActivity screen = open("5003", "2301", "13", 3);
		assertEquals("敬请期待", ((TextView) screen.findViewById(R.id.mall_activity_details_dish_ok_text)).getText().toString());
		assertTrue(!screen.findViewById(R.id.mall_activity_details_dish_ok).isEnabled());
		// For a sale that has not begun, the countdown text counts toward the start and begins
		// with a space.
		assertTrue(((TextView) screen.findViewById(R.id.mall_activity_over_time)).getText().toString().startsWith(" 距离开始"));
	}

	@Test
	public void collectTappedBeforeTheDetailsArriveIsIgnored() {
		MallSeed.cabinet();
		MallSeed.login("13900000032");
		// Only create runs here, so the collect tap lands before the screen is started and before
		// its details are loaded; the screen must still load its prices afterward.
		ActivityController<MallActivityDetailsActivity> controller = Robolectric.buildActivity(MallActivityDetailsActivity.class,
				intent("5001", "2101", "11", 2)).create();
		controller.get().findViewById(R.id.mall_activity_details_collect).performClick();
		final MallActivityDetailsActivity screen = controller.start().resume().visible().get();
		TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.mall_activity_details_goodname)).length() > 0);
		assertEquals("6.80", ((TextView) screen.findViewById(R.id.mall_activity_details_current_prices)).getText().toString());
	}
}

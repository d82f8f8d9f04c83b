/*
 * Drives the mall cart screen under Robolectric against the local test server. add fills the
 * shared local cart singleton. open turns that cart into the JSON extra the screen starts with and
 * waits for the server's answer. The tests then read the totals, the row views and the order-form
 * intent. The static MallShopCarModel.shopCarFristBean holds the priced cart for the screen, and
 * the last test feeds the model directly with no screen at all.
 */
package com.jalranex.ifood.module.mall.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.orderform.activity.MallOrderFormActivity;
import com.jalranex.ifood.module.mall.shopcar.model.MallShopCarModel;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallShopCarActivityTest {

	/**
	 * The server is started once for the class, and every screen in these tests talks to it.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** Puts goods into the local cart the way the lists' add buttons do. */
	public static void add(String goodsId, String storeId, String price, int times) {
		// The bean carries what the cart shows and prices: id, store, name, price and image, plus
		// a stock of 50, which is above every amount the tests add.
		MallGoodsBean goods = new MallGoodsBean();
		goods.setGoodsId(goodsId);
		goods.setStoreId(storeId);
		goods.setGoodsName("goods " + goodsId);
		goods.setCurrentPrice(price);
		goods.setImgUrl("http://127.0.0.1/Uploads/mall/goods.png");
		goods.stock = 50;
		for (int i = 0; i < times; i++) {
			// Each call adds one piece, so times is the amount: add("2101", "11", "12.80", 3) puts
			// 3 × 12.80 = 38.40 in store 11.
			MallShopCarDishModel.getInstance().add(goods);
		}
	}

	/** The mall cart as the mall screens open it (MallMainFragmentNew's cart button). */
	public static MallShopCarActivity open() {
		Bundle bundle = new Bundle();
		bundle.putDouble("sendPrice", 0);
		bundle.putString("orderType", "35");
		// The cart travels as the JSON of the local cart at this moment, so goods added after open
		// are not on the screen.
		bundle.putString("cartJson", MallShopCarDishModel.getInstance().dataTransitionJSON());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallShopCarActivity.class).putExtras(bundle);
		final MallShopCarActivity screen = Robolectric.buildActivity(MallShopCarActivity.class, intent).setup().get();
		// Waits for either outcome of the load: the store list gets an adapter when the server
		// prices the cart, and the fail view shows when the server refuses it.
		TestServer.idleUntil(() -> ((ListView) screen.findViewById(R.id.listView_goods)).getAdapter() != null
				|| screen.findViewById(R.id.layout_failview).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void cartPricesTheStoresOffersAndSettlesToTheOrderForm() {
		MallSeed.cabinet();
		MallSeed.login("13900000041");
		add("2101", "11", "12.80", 3); // 38.40 at 鲜果铺: more than 30, 5 back
		add("2201", "12", "39.00", 1); // 39.00 at 零食坊: more than 20, 柠檬茶 given
		add("2301", "13", "15.00", 2); // 30.00 at 烘焙屋: more than 25, 牛角包 bought for 1.00
		MallShopCarActivity screen = open();

		// One cart entry per store.
		assertEquals(3, MallShopCarModel.shopCarFristBean.getCarList().size());
		// Worked: 38.40 + 39.00 + 30.00, plus 1.00 for the bought extra, gives 108.40 in all; less
		// the 5.00 back, that leaves the 103.40 to pay.
		assertEquals("总计:￥103.40", ((TextView) screen.findViewById(R.id.textView_total)).getText().toString());
		assertEquals("总额:￥108.40 返现:￥5.00", ((TextView) screen.findViewById(R.id.textView_totalback)).getText().toString());
		assertEquals("去结算", ((TextView) screen.findViewById(R.id.textView_go)).getText().toString());

		// Submitting starts the order form, and the intent is read off the activity's shadow.
		screen.findViewById(R.id.take_out_shop_car_submit).performClick();
		Intent form = shadowOf(screen).getNextStartedActivity();
		assertEquals(MallOrderFormActivity.class.getName(), form.getComponent().getClassName());
		String carJson = form.getStringExtra("carJson");
		// Each store's reached rule must be settled, together with the two extra goods 2901 and
		// 2902; the JSON is printed if the check fails.
		assertTrue(carJson, carJson.contains("\"ruleID\":1101") && carJson.contains("\"ruleID\":1201") && carJson.contains("\"goodsID\":\"2901\"")
				&& carJson.contains("\"ruleID\":1301") && carJson.contains("\"goodsID\":\"2902\""));
		assertEquals(1, form.getIntExtra("isNew", 0));
		assertEquals(35, form.getIntExtra("orderType", 0));

		// the order form takes the cart as settled: the gift free, the trade-in at its price
		final MallOrderFormActivity order = Robolectric.buildActivity(MallOrderFormActivity.class, form).setup().get();
		// The form counts as loaded once its station text is filled from the server.
		TestServer.idleUntil(() -> ((TextView) order.findViewById(R.id.orderform_station)).length() > 0);
		// The form charges the 108.40 total, not the 103.40 left after cash back.
		assertEquals("108.40", ((TextView) order.findViewById(R.id.orderform_money)).getText().toString());
		assertEquals(3, ((ListView) order.findViewById(R.id.orderform_foodListView)).getAdapter().getCount());
	}

	@Test
	public void moreThanTheStockIsRefusedAndCannotBeSettled() {
		MallSeed.cabinet();
		MallSeed.login("13900000042");
		// 9 pieces against a stock of 8 on the server make the whole cart fail to load.
		add("2302", "13", "28.00", 9); // 芝士蛋糕: 8 in stock
		MallShopCarActivity screen = open();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_failview).getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("亲~您所购买的商品库存不足"));
		assertTrue(!screen.findViewById(R.id.take_out_shop_car_submit).isEnabled());
	}

	@Test
	public void rowButtonsChangeTheAmountAndTheTotalsFollow() {
		MallSeed.cabinet();
		MallSeed.login("13900000043");
		add("2101", "11", "12.80", 3);
		MallShopCarActivity screen = open();
		ListView stores = (ListView) screen.findViewById(R.id.listView_goods);
		// The first store's row holds its own goods list; the apple row is built once from that
		// adapter, and its buttons are clicked on this copy.
		ListView goods = (ListView) stores.getAdapter().getView(0, null, stores).findViewById(R.id.listView_manjian);
		View apples = goods.getAdapter().getView(0, null, goods);

		apples.findViewById(R.id.image_goods_jian).performClick(); // 25.60: no longer more than 30
		// With no rule reached, the total line loses its cash-back part.
		assertEquals("总额:￥25.60", ((TextView) screen.findViewById(R.id.textView_totalback)).getText().toString());
		assertEquals(2, MallShopCarDishModel.getInstance().getTargetGoodsNum("2101"));
		apples.findViewById(R.id.image_goods_add).performClick();
		// Back at 38.40, which is above 30 again: 38.40 − 5.00 = 33.40 to pay.
		assertEquals("总计:￥33.40", ((TextView) screen.findViewById(R.id.textView_total)).getText().toString());
		assertEquals(3, MallShopCarDishModel.getInstance().getTargetGoodsNum("2101"));
	}

	/** A store's goods must cost MORE than a rule's standard to reach it; lowering the goods drops the gift. */
	@Test
	public void rulesAreReachedAboveTheirStandardAndGiftsLeaveBelowIt() {
		// No screen here: the model singleton parses the cart JSON and is asked directly.
		MallShopCarModel model = MallShopCarModel.getInstance();
		// One store of 3 × 10.00 with two rules, above 20 and above 40, each with a free gift tied
		// to its standard by matchStandard.
		model.getShopCarListData("{\"carList\":[{\"avtivityType\":\"2\",\"standard\":0,"
				+ "\"ruleList\":[{\"ruleID\":7,\"standard\":20,\"back\":0,\"isNew\":0},{\"ruleID\":8,\"standard\":40,\"back\":0,\"isNew\":0}],"
				+ "\"giveList\":[{\"goodsID\":\"g7\",\"goodsPrice\":\"0\",\"goodsType\":\"2\",\"goodsAmount\":1,\"matchStandard\":20},"
				+ "{\"goodsID\":\"g8\",\"goodsPrice\":\"0\",\"goodsType\":\"2\",\"goodsAmount\":1,\"matchStandard\":40}],"
				+ "\"huangouList\":[],\"goodsList\":[{\"goodsID\":\"a\",\"goodsPrice\":\"10.00\",\"goodsType\":\"0\",\"goodsAmount\":3,\"stock\":9}]}]}");
		// getRule answers the index of the highest rule strictly exceeded, or -1 for none: 20 only
		// equals the first standard, so no rule; 20.01 reaches rule 0; 45 passes 40 and reaches
		// rule 1.
		assertEquals(-1, model.getRule(new BigDecimal("20"), MallShopCarModel.shopCarFristBean.getCarList().get(0).getRuleList()));
		assertEquals(0, model.getRule(new BigDecimal("20.01"), MallShopCarModel.shopCarFristBean.getCarList().get(0).getRuleList()));
		assertEquals(1, model.getRule(new BigDecimal("45"), MallShopCarModel.shopCarFristBean.getCarList().get(0).getRuleList()));

		model.initShopCar(); // 30 reaches the first rule: its gift g7 joins the goods
		assertTrue(model.isGive(0));
		// The settlement JSON names the rule reached.
		assertTrue(model.settlementButtonData().contains("\"ruleID\":7"));
		assertTrue(model.minus(0, 0)); // 20: the gift stays until the goods fall below its standard
		assertTrue(model.isGive(0));
		assertTrue(model.minus(0, 0)); // 10 < 20: the gift goes
		assertTrue(!model.isGive(0));
		assertTrue(!model.minus(0, 0)); // never below one
		model.deleteItem(0, 0); // the last goods takes the store out of the cart
		assertEquals(0, MallShopCarModel.shopCarFristBean.getCarList().size());
	}
}

/*
 * Tests the takeout cart, reached the way a user reaches it: TakeoutSeed opens a brand's menu at
 * cabinet 1, dishes are added there, and the menu's OK button opens the cart, which
 * AppStart.settle returns. The cart and the menu share TakeOutShopCarDishModel, so counts changed
 * in the cart are checked on that model too. The cases cover money-off rules, gifts, add-on buys,
 * packed 自选 sets, the minimum delivery amount and a dish that sells out between menu and cart. The
 * tall screen qualifier makes every cart row laid out, so rows can be found by name.
 */
package com.jalranex.ifood.module.takeout.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalranex.ifood.module.takeout.TakeoutSeed.find;
import static com.jalranex.ifood.module.takeout.TakeoutSeed.rowOf;
import static com.jalranex.ifood.module.takeout.TakeoutSeed.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutOrderFormActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cart, opened from a brand's menu as the menu opens it (a tall screen, so that all rows are laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TakeOutShopCarActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void fresh() {
		// Clears the takeout state left by the last test and logs a user in before each one.
		TakeoutSeed.reset();
		TakeoutSeed.user("13900000014");
	}

	/** Opens the brand's menu at cabinet 1, adds the dishes (of its first page) and checks out into the cart. */
	static Activity cartFrom(String brandId, String... dishes) {
		// Arguments are passed as TakeoutSeed.menu expects them: cabinet "1", the brand, "2" and
		// an empty name; a repeated dish name adds one more portion.
		Activity menu = TakeoutSeed.menu("1", brandId, "2", "");
		for (String dish : dishes) {
			tap(menu.getWindow().getDecorView(), R.id.take_out_dish_name_tv, dish, R.id.take_out_dish_add);
		}
		return checkout(menu);
	}

	static Activity checkout(Activity menu) {
		menu.findViewById(R.id.take_out_dish_ok).performClick();
		final Activity cart = AppStart.settle();
		assertTrue(cart instanceof TakeOutShopCarActivity);
		// The cart settles either with a priced total or with the fail view, so the same wait
		// serves the sold-out case.
		TestServer.idleUntil(() -> text(cart, R.id.textView_total).startsWith("总计")
				|| cart.findViewById(R.id.layout_failview).getVisibility() == View.VISIBLE);
		return cart;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void cartPricesTheMenusDishesWithTheMoneyOffRuleAndGoesToTheOrderForm() {
		Activity cart = cartFrom("1", "炸酱面", "炸酱面");
		// 2 x 18 (was 22): 满30减5
		assertEquals("总计:￥31.00", text(cart, R.id.textView_total));
		assertEquals("总额:￥44.00;优惠:￥13.00", text(cart, R.id.textView_totalback));
		assertEquals("购物满30.0元，已减5.0元", text(cart, R.id.shop_car_full_titel));
		assertEquals("去结算", text(cart, R.id.textView_go));

		// a third one reaches 满50减10, and the menu's cart follows
		View root = cart.getWindow().getDecorView();
		tap(root, R.id.textView_goods_name, "炸酱面", R.id.image_goods_add);
		// 3 x 18 = 54 reaches 满50减10: 44 to pay, 66 before cuts and 12 + 10 = 22 off.
		assertEquals("总计:￥44.00", text(cart, R.id.textView_total));
		assertEquals("总额:￥66.00;优惠:￥22.00", text(cart, R.id.textView_totalback));
		assertEquals("购物满50.0元，已减10.0元", text(cart, R.id.shop_car_full_titel));
		// The menu's cart model follows the cart's plus button.
		assertEquals(3, TakeOutShopCarDishModel.getInstance().getAllNum());

		cart.findViewById(R.id.take_out_shop_car_submit).performClick();
		Intent form = shadowOf(cart).getNextStartedActivity();
		assertEquals(TakeOutOrderFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(1, form.getIntExtra("orderType", 0));
		JSONObject car = JSONObject.parseObject(form.getStringExtra("carJson")).getJSONArray("carJson").getJSONObject(0);
		// The order form gets the money-off rule that applies, 12.
		assertEquals(12, car.getIntValue("ruleID"));
	}

	@Test
	public void aGiftComesWithTheRuleAndGoesWhenTheCartFallsBelowIt() {
		Activity cart = cartFrom("2", "虾饺", "虾饺");
		View root = cart.getWindow().getDecorView();
		// Two portions pass 30, so the gift 柠檬茶 is added as a cart row.
		assertEquals("购物已满30.0元，赠品已领", text(cart, R.id.textView_manzeng));
		assertTrue(find(root, R.id.textView_goods_name, "柠檬茶") != null);

		tap(root, R.id.textView_goods_name, "虾饺", R.id.image_goods_jian);
		// One portion falls below 30: the gift row goes and the line goes back to the offer.
		assertNull(find(root, R.id.textView_goods_name, "柠檬茶"));
		assertEquals("满30元赠柠檬茶", text(cart, R.id.textView_manzeng));
		// 16 (was 18) is below the brand's 20 to deliver
		assertEquals("还有2.00起送", text(cart, R.id.textView_go));
		// Below the delivery minimum, submitting is disabled.
		assertFalse(cart.findViewById(R.id.take_out_shop_car_submit).isEnabled());
		// minus stops at one portion, in the cart and in the menu's cart alike
		tap(root, R.id.textView_goods_name, "虾饺", R.id.image_goods_jian);
		assertEquals("1", ((TextView) rowOf(find(root, R.id.textView_goods_name, "虾饺")).findViewById(R.id.textView_goods_number)).getText().toString());
		assertEquals(1, TakeOutShopCarDishModel.getInstance().getAllNum());
		// deleting the last dish empties the cart
		tap(root, R.id.textView_goods_name, "虾饺", R.id.image_delete);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_shopcarnull).getVisibility());
		assertEquals(0, TakeOutShopCarDishModel.getInstance().getAllNum());
	}

	/** Picks 红烧肉 and 清炒时蔬 on the shown 自选 page and packs them, taking the free rice. */
	private static void pack(View root) {
		tap(root, R.id.take_out_dish_name_tv, "红烧肉", R.id.take_out_dish_add);
		tap(root, R.id.take_out_dish_name_tv, "清炒时蔬", R.id.take_out_dish_add);
		// Clicks every packaging button shown among the touchable views, since the button is
		// reached by id rather than by the dish's row.
		for (View v : root.getTouchables()) {
			if (v.getId() == R.id.take_out_dish_packaging && v.isShown()) {
				v.performClick();
			}
		}
		// Packing offers free rice in a dialog; the test takes the latest dialog as that offer.
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.dish_back_package_ok).performClick(); // 我收下了: with the free rice
	}

	@Test
	public void theSamePackTwiceGrowsByOnePerTap() {
		Activity menu = TakeoutSeed.menu("1", "3", "2", "川味小厨");
		View root = menu.getWindow().getDecorView();
		((ViewGroup) menu.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		// Runs the work posted by the tab switch so the page's dishes can be tapped.
		ShadowLooper.idleMainLooper();
		pack(root);
		pack(root);
		// The same pack made twice counts as one set with two portions, not two sets.
		assertEquals(2, TakeOutShopCarDishModel.getInstance().getAllNum());
		Activity cart = checkout(menu);
		View cartRoot = cart.getWindow().getDecorView();
		// The cart names the set by its dishes and portions; its plus and minus change the set
		// count by one.
		tap(cartRoot, R.id.textView_goods_name, "自选套餐(红烧肉/1+清炒时蔬/1)", R.id.image_goods_add);
		assertEquals(3, TakeOutShopCarDishModel.getInstance().getAllNum());
		tap(cartRoot, R.id.textView_goods_name, "自选套餐(红烧肉/1+清炒时蔬/1)", R.id.image_goods_jian);
		assertEquals(2, TakeOutShopCarDishModel.getInstance().getAllNum());
		tap(cartRoot, R.id.textView_goods_name, "自选套餐(红烧肉/1+清炒时蔬/1)", R.id.image_delete);
		// Deleting the set leaves a count of 1.
		assertEquals(1, TakeOutShopCarDishModel.getInstance().getAllNum());
	}

	@Test
	public void aPackAndADishReachTheAddOnBuy() {
		Activity menu = TakeoutSeed.menu("1", "3", "2", "川味小厨");
		View root = menu.getWindow().getDecorView();
		tap(root, R.id.take_out_dish_name_tv, "宫保鸡丁", R.id.take_out_dish_add);
		((ViewGroup) menu.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		pack(root);
		Activity cart = checkout(menu);

		View cartRoot = cart.getWindow().getDecorView();
		assertTrue(find(cartRoot, R.id.textView_goods_name, "自选套餐(红烧肉/1+清炒时蔬/1)") != null);
		// 28 + pack 12+6 (+ free rice) reach 满20: 卤蛋 for 1 yuan is added
		assertEquals("已满20.0元，已换购", text(cart, R.id.textView_huan));
		assertTrue(find(cartRoot, R.id.textView_goods_name, "卤蛋") != null);
		assertEquals("总计:￥47.00", text(cart, R.id.textView_total));
		assertEquals("总额:￥55.00;优惠:￥8.00", text(cart, R.id.textView_totalback));
	}

	@Test
	public void aDishSoldOutMeanwhileIsRefusedAndTheCartCannotBeSubmitted() {
		JSONObject noodles = null;
		// The dish with id 101 (炸酱面) is looked up in the test server's data, which this test
		// changes in place.
		for (int i = 0; i < TestServer.start().data.getJSONArray("dishes").size(); i++) {
			JSONObject dish = TestServer.start().data.getJSONArray("dishes").getJSONObject(i);
			if ("101".equals(dish.getString("dishId"))) {
				noodles = dish;
			}
		}
		int stock = noodles.getIntValue("stock");
		try {
			Activity menu = TakeoutSeed.menu("1", "1", "2", "老北京面馆");
			tap(menu.getWindow().getDecorView(), R.id.take_out_dish_name_tv, "炸酱面", R.id.take_out_dish_add);
			// The stock drops to 0 after the dish is in the menu's cart, so the cart's own check
			// is what refuses it.
			noodles.put("stock", 0);
			Activity cart = checkout(menu);
			assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_failview).getVisibility());
			assertEquals("炸酱面库存不足", ShadowToast.getTextOfLatestToast());
			assertFalse(cart.findViewById(R.id.take_out_shop_car_submit).isEnabled());
		} finally {
			// Restored in finally so the changed stock does not outlive the test even when an
			// assertion fails.
			noodles.put("stock", stock);
		}
	}
}

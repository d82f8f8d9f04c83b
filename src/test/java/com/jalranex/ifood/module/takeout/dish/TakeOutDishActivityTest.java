/*
 * Drives TakeOutDishActivity, a brand's menu, through TakeoutSeed: each test opens a brand's menu,
 * taps buttons in rows found by dish name, then checks the cart bar texts, the static models
 * DishModel and TakeOutShopCarDishModel, dialogs and the intents the menu starts. The tall screen
 * qualifier lets every row be laid out, so the view search can reach each dish. Menu and cart
 * state sit in static fields that outlive one activity, which is why a reset runs before each
 * test. Cases covered are adding and removing, sold-out rows, the dish viewer, brand details,
 * checkout signed out, the send price, per-person limits, a picked combo with free rice,
 * collecting a dish, and a closed brand.
 */
package com.jalranex.ifood.module.takeout.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutShopCarBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.dishviewer.DishViewerDialog;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that the whole menu of a brand is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TakeOutDishActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void fresh() {
		// Runs before every test; the assertions read static fields such as DishModel.responses
		// and TakeOutShopCarDishModel.shopCarBeans, so each test depends on starting from this
		// reset rather than the previous test's cart.
		TakeoutSeed.reset();
	}

	/**
	 * Finds the text view showing dishName under root and returns its row through
	 * TakeoutSeed.rowOf, so the other views of that dish can be looked up inside the row.
	 */
	static View row(View root, String dishName) {
		return TakeoutSeed.rowOf(TakeoutSeed.find(root, R.id.take_out_dish_name_tv, dishName));
	}

	/**
	 * Taps the view buttonId in the row whose dish name view shows dishName; the search starts at
	 * the decor view, so rows in any list on the menu are reachable.
	 */
	static void tap(TakeOutDishActivity menu, String dishName, int buttonId) {
		TakeoutSeed.tap(menu.getWindow().getDecorView(), R.id.take_out_dish_name_tv, dishName, buttonId);
	}

	/**
	 * Reads the current text of a TextView on the menu as a String.
	 */
	static String text(TakeOutDishActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void menuAddsAndRemovesDishesShowsTheCartBarDishViewerAndDetails() {
		// The first checks run before anything is added: the brand's name as title, the notice
		// text and the empty cart label.
		TakeOutDishActivity menu = TakeoutSeed.menu("1", "1", "2", "老北京面馆");
		assertEquals("老北京面馆", text(menu, R.id.take_out_dish_title_name));
		assertEquals("满30减5元，满50减10元", text(menu, R.id.information_content));
		assertEquals("购物车空空", text(menu, R.id.take_out_dish_all_price));

		tap(menu, "炸酱面", R.id.take_out_dish_add);
		tap(menu, "炸酱面", R.id.take_out_dish_add);
		// Two adds of 炸酱面 give a count of 2; a total of 36.00 against an original 44.00 means
		// 18.00 per portion against 22.00 (2 × 18 = 36, 2 × 22 = 44).
		assertEquals("2", text(menu, R.id.take_out_dish_all_num));
		assertEquals("共计￥36.00", text(menu, R.id.take_out_dish_all_price));
		assertEquals("原价44.00", text(menu, R.id.take_out_dish_favourable_price));
		// One minus leaves one portion, so the total falls to 18.00; at 12.00 the next test's bar
		// asks for 3.0 more, so the threshold is 15.00 and 18.00 clears it, which is why the
		// button reads 选好了.
		tap(menu, "炸酱面", R.id.take_out_dish_minus);
		assertEquals("共计￥18.00", text(menu, R.id.take_out_dish_all_price));
		assertEquals("选好了", text(menu, R.id.take_out_dish_ok_text));

		// a category on the left marks it and moves the menu there
		android.widget.ListView categories = (android.widget.ListView) menu.findViewById(R.id.take_out_dish_category_lv);
		// Clicks the second category; idling the main looper lets the posted work run before the
		// click statuses are read from DishModel.responses.
		categories.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		// Only the clicked category is CLOCK and the first one is back to NOT_CLOCK; the statuses
		// are kept in the shared response model, not just in the views.
		assertEquals(DishCategoryBean.DishCategoryClickStatus.CLOCK,
				DishModel.responses.getClassifyList().get(0).getCategoryList().get(1).getCategoryClickStatus());
		assertEquals(DishCategoryBean.DishCategoryClickStatus.NOT_CLOCK,
				DishModel.responses.getClassifyList().get(0).getCategoryList().get(0).getCategoryClickStatus());

		// sold out: no add button, the sold-out label instead
		View cucumber = row(menu.getWindow().getDecorView(), "拍黄瓜");
		assertEquals(View.GONE, cucumber.findViewById(R.id.take_out_dish_minus_ll).getVisibility());
		assertEquals(View.VISIBLE, cucumber.findViewById(R.id.take_out_dish_sell_out).getVisibility());

		// the dish viewer: the tapped dish, and adding from it
		tap(menu, "炸酱面", R.id.take_out_dish_img_iv);
		// getLatestDialog returns the most recently created dialog, so it has to be read right
		// after the image tap.
		Dialog viewer = ShadowDialog.getLatestDialog();
		assertTrue(viewer instanceof DishViewerDialog && viewer.isShowing());
		View page = viewer.findViewById(R.id.viewpager);
		assertTrue(((TextView) page.findViewById(R.id.tv_dish_name)).getText().toString().contains("炸酱面"));
		// Adding from the viewer goes into the same cart: one 炸酱面 was left after the minus, so the
		// count becomes 2.
		page.findViewById(R.id.take_out_dish_add).performClick();
		assertEquals(2, TakeOutShopCarDishModel.getInstance().getAllNum());
		viewer.findViewById(R.id.bdd_close_dialog).performClick();

		// brand details
		menu.findViewById(R.id.dish_brand_detail_btn).performClick();
		// getNextStartedActivity removes the intent it returns, so each started screen is read
		// once, in the order it was started.
		Intent details = shadowOf(menu).getNextStartedActivity();
		assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("brandId"));
		// The details screen is built from the captured intent; its back button has to finish only
		// that screen and leave the menu running.
		Activity detailsScreen = Robolectric.buildActivity(HotelDetailsActivity.class, details).setup().get();
		detailsScreen.findViewById(R.id.hotel_details_back).performClick();
		assertTrue(detailsScreen.isFinishing() && !menu.isFinishing());

		// checking out signed out goes to login, carrying the cart
		menu.findViewById(R.id.take_out_dish_ok).performClick();
		Intent login = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Signed out, checkout starts login with type 15 and a cartJson extra holding the cart's
		// dish, dishId 101 for the 炸酱面 in it.
		assertEquals(15, login.getIntExtra("type", 0));
		assertTrue(login.getStringExtra("cartJson").contains("\"dishId\":\"101\""));
	}

	@Test
	public void belowTheSendPriceCheckoutIsOffAndASpecialDishIsLimitedPerPerson() {
		TakeOutDishActivity menu = TakeoutSeed.menu("1", "1", "2", "老北京面馆");
		// One 牛肉面 at 12.00 stays below the send price, so the bar shows the 3.0 still missing and
		// the checkout view is not clickable.
		tap(menu, "牛肉面", R.id.take_out_dish_add);
		assertEquals("共计￥12.00", text(menu, R.id.take_out_dish_all_price));
		assertEquals("还有3.0起送", text(menu, R.id.take_out_dish_ok_text));
		assertFalse(menu.findViewById(R.id.take_out_dish_ok).isClickable());
		// 特价每人限购1份 (signed out: no more special portions than the limit)
		tap(menu, "牛肉面", R.id.take_out_dish_add);
		// The second add is refused with this toast and the cart count stays at 1.
		assertEquals("该餐品每人限购1份", ShadowToast.getTextOfLatestToast());
		assertEquals(1, TakeOutShopCarDishModel.getInstance().getAllNum());
	}

	@Test
	public void pickedDishesArePackedWithTheFreeRice() {
		// The menu of 川味小厨 is opened and its second nav tab clicked; the looper is idled so the
		// page switch is done before rows are tapped.
		TakeOutDishActivity menu = TakeoutSeed.menu("1", "3", "2", "川味小厨");
		((ViewGroup) menu.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick(); // 自选
		ShadowLooper.idleMainLooper();
		tap(menu, "红烧肉", R.id.take_out_dish_add);
		tap(menu, "清炒时蔬", R.id.take_out_dish_add);
		// Dishes picked on this page don't go to the cart straight away: the cart count stays 0
		// while DishModel counts 2 for category 1.
		assertEquals(0, TakeOutShopCarDishModel.getInstance().getAllNum());
		assertEquals(2, DishModel.getInstance().getCategoryNum(1));

		// Several packaging buttons can be in the view tree; the loop keeps the last one that is
		// shown, and a null here means none was visible.
		View pack = null;
		for (View v : menu.getWindow().getDecorView().getTouchables()) {
			if (v.getId() == R.id.take_out_dish_packaging && v.isShown()) {
				pack = v;
			}
		}
		// Packaging opens a dialog offering the free rice; accepting it and idling the looper
		// turns the picks into one cart entry.
		pack.performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("亲～购买自选套餐的任意荤菜或素菜，赠送大米饭1份",
				((TextView) offer.findViewById(R.id.dish_back_dialog_message)).getText().toString());
		((Button) offer.findViewById(R.id.dish_back_package_ok)).performClick(); // 我收下了
		ShadowLooper.idleMainLooper();

		List<TakeOutShopCarBean> cart = TakeOutShopCarDishModel.shopCarBeans;
		assertEquals(1, cart.size());
		// The combo id lists both picked dishes, 302 and 303, each as id_1 followed by a comma.
		assertEquals("302_1,303_1,", cart.get(0).getComboId());
		List<DishInfoBean> packed = cart.get(0).getDishInfoBeanList();
		// The free rice 米饭 is the last dish of the packed entry; once packed, the page's pick
		// count for category 1 is back to 0.
		assertEquals("米饭", packed.get(packed.size() - 1).getDishName());
		assertEquals("共计￥18.00", text(menu, R.id.take_out_dish_all_price));
		assertEquals(0, DishModel.getInstance().getCategoryNum(1));
	}

	@Test
	public void theDishViewersHeartCollectsTheDishForTheSignedInUser() {
		// Collecting needs a signed-in user; the heart on the viewer's page sends the request and
		// the test waits for the success toast.
		TakeoutSeed.user("13900000015");
		TakeOutDishActivity menu = TakeoutSeed.menu("1", "2", "2", "粤式茶餐厅");
		tap(menu, "虾饺", R.id.take_out_dish_img_iv);
		Dialog viewer = ShadowDialog.getLatestDialog();
		viewer.findViewById(R.id.viewpager).findViewById(R.id.iv_heart).performClick();
		TestServer.idleUntil(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		// the menu loaded again shows the dish as collected
		DishModel.responses = null;
		TakeoutSeed.menu("1", "2", "2", "粤式茶餐厅");
		assertEquals(1, DishModel.responses.getClassifyList().get(0).getCategoryList().get(0).getDishList().get(0).isCollect);
	}

	@Test
	public void aClosedBrandShowsItsMenuIsBeingPrepared() {
		// The menu opened for 轻食沙拉 shows the placeholder with its title, disables the brand detail
		// button and hides the cart bar.
		TakeOutDishActivity menu = TakeoutSeed.menu("2", "4", "2", "轻食沙拉");
		assertEquals(View.VISIBLE, menu.findViewById(R.id.brand_dish_no_viewil).getVisibility());
		assertEquals("亲~此店家餐品正在准备中", text(menu, R.id.dish_no_title));
		assertFalse(menu.findViewById(R.id.dish_brand_detail_btn).isEnabled());
		assertEquals(View.GONE, menu.findViewById(R.id.layout_shopcar).getVisibility());
	}
}

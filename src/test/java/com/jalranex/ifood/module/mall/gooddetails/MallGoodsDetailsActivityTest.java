/*
 * Checks MallGoodsDetailsActivity as a goods list row opens it. A MallGoodsBean with id, store, a
 * zero price, an image URL and the list's stock goes through newIntent, and open waits until
 * either the goods name or the fail view appears. The tests cover adding a loaded item to the
 * static local cart, collecting it and going to the mall cart. They also cover the stock rule when
 * the bean carries 0, the fail view for unknown goods, and the login redirect when a guest
 * collects.
 */
package com.jalranex.ifood.module.mall.gooddetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallGoodsDetailsActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The goods as a list row hands it over (stock from the list; the hot-seller gallery sends none). */
	private static MallGoodsDetailsActivity open(String goodsId, String storeId, int stock) {
		MallGoodsBean goods = new MallGoodsBean();
		goods.setGoodsId(goodsId);
		goods.setStoreId(storeId);
		goods.setCurrentPrice("0");
		goods.setImgUrl("http://127.0.0.1/Uploads/mall/goods.png");
		goods.stock = stock;
		// Waiting on either outcome lets one helper serve the missing-goods case, where no name
		// ever appears.
		final MallGoodsDetailsActivity screen = Robolectric.buildActivity(MallGoodsDetailsActivity.class,
				MallGoodsDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), goods)).setup().get();
		TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.mall_goods_details_goodname)).length() > 0
				|| screen.findViewById(R.id.mall_goods_details_layout_failview).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void detailsShowTheGoodsAddToTheCartAndCollect() {
		MallSeed.cabinet();
		MallSeed.login("13900000023");
		MallGoodsDetailsActivity screen = open("2101", "11", 50);
		assertEquals("红富士苹果(4个装)", ((TextView) screen.findViewById(R.id.mall_goods_details_goodname)).getText().toString());
		assertEquals("12.80", ((TextView) screen.findViewById(R.id.mall_goods_details_current_prices)).getText().toString());
		assertEquals("￥15.00", ((TextView) screen.findViewById(R.id.mall_goods_details_old_prices)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.guess_you_like).getVisibility());

		screen.findViewById(R.id.mall_goods_details_ok).performClick();
		// One tap on the add button puts one item in the cart, shown in the count badge.
		assertEquals("1", ((TextView) screen.findViewById(R.id.mall_goods_details_all_num)).getText().toString());

		screen.findViewById(R.id.mall_goods_details_collect).performClick();
		TestServer.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		screen.findViewById(R.id.mall_goods_details_shop_car_fl).performClick();
		Intent cart = shadowOf(screen).getNextStartedActivity();
		assertEquals(MallShopCarActivity.class.getName(), cart.getComponent().getClassName());
	}

	@Test
	public void stockComesFromTheDetailsWhenTheListGaveNoneAndSoldOutGoodsStayOut() {
		MallSeed.cabinet();
		// from the hot-seller gallery: no stock on the bean, the details' stock 10 lets it in
		MallGoodsDetailsActivity nuts = open("2201", "12", 0);
		nuts.findViewById(R.id.mall_goods_details_ok).performClick();
		// The local cart counts by goods id, so the added item is read back as 2201.
		assertEquals(1, MallShopCarDishModel.getInstance().getTargetGoodsNum("2201"));

		MallGoodsDetailsActivity chips = open("2202", "12", 0);
		// 2202 is sold out in the details, so its add button is unclickable; a forced click only
		// toasts that stock is short and leaves the cart at 0.
		assertTrue(!chips.findViewById(R.id.mall_goods_details_ok).isClickable());
		chips.findViewById(R.id.mall_goods_details_ok).performClick();
		assertEquals("亲~您所购买的商品库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MallShopCarDishModel.getInstance().getTargetGoodsNum("2202"));
	}

	@Test
	public void unknownGoodsShowTheFailViewAndCollectingAsksAGuestToLogIn() {
		MallSeed.cabinet();
		// With no cached login, collecting must open LoginActivity instead of calling the server.
		MallSeed.logout();
		// The server knows no goods 9999, so the fail view shows along with the 商品不存在或已下架 toast.
		MallGoodsDetailsActivity gone = open("9999", "11", 1);
		assertEquals(View.VISIBLE, gone.findViewById(R.id.mall_goods_details_layout_failview).getVisibility());
		assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());

		MallGoodsDetailsActivity apple = open("2101", "11", 50);
		apple.findViewById(R.id.mall_goods_details_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(apple).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Checks the local mall cart held by the MallShopCarDishModel singleton. Adding goods builds one
 * line per goods id with a running count, and the totals are read back from those lines.
 * dataTransitionJSON turns the lines into the dishList the server prices, and minusing a line that
 * holds one unit removes it. The static shopCarBeans list is shared by every test in the run.
 */
package com.jalranex.ifood.module.mall.localshopcar;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallShopCarDishModelTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Builds goods at a fixed price whose image URL ends in "<id>.png"; the cart JSON's pic is
	 * asserted to hold only that last path segment.
	 */
	private static MallGoodsBean goods(String id, String storeId) {
		MallGoodsBean goods = new MallGoodsBean();
		goods.setGoodsId(id);
		goods.setStoreId(storeId);
		goods.setGoodsName("g" + id);
		goods.setCurrentPrice("12.80");
		goods.setImgUrl("http://host/Uploads/mall/" + id + ".png");
		return goods;
	}

	/** One line per goods counting its adds; minus takes the line out at zero; the cart JSON the server prices. */
	@Test
	public void linesCountAddsAndBecomeTheCartJson() {
		MallShopCarDishModel model = MallShopCarDishModel.getInstance();
		// Cleared first because the singleton's static list keeps lines added by earlier tests.
		MallShopCarDishModel.shopCarBeans.clear();
		model.add(goods("2101", "11"));
		model.add(goods("2101", "11"));
		model.add(goods("2201", "12"));
		assertEquals(2, MallShopCarDishModel.shopCarBeans.size());
		// Three adds over two lines: 2 of goods 2101 plus 1 of goods 2201 make 3.
		assertEquals(3, model.getAllNum());
		assertEquals(2, model.getTargetGoodsNum("2101"));

		JSONObject line = JSON.parseObject(model.dataTransitionJSON()).getJSONArray("dishList").getJSONObject(0);
		assertEquals("2101", line.getString("dishId"));
		assertEquals(2, line.getIntValue("num"));
		assertEquals("11", line.getString("brandId"));
		assertEquals("2101.png", line.getJSONArray("packageList").getJSONObject(0).getString("pic"));

		// Goods 2201 holds one unit, so a single minus drops its line and its count reads 0.
		model.dishCarMinusItemData("2201");
		assertEquals(1, MallShopCarDishModel.shopCarBeans.size());
		assertEquals(0, model.getTargetGoodsNum("2201"));
	}
}

/*
 * Keeps the parsed immediate-delivery response in static state and turns list positions into brand
 * and dish indexes. getTimeData must run first: it parses the JSON into the shared responses
 * field. chooseCategory and both position methods then read the transport entry at the given
 * index. The position methods treat all brands' dish lists as one flat list, mapping a click first
 * to its brand and then to its offset within that brand. getnowbuyLoaddata works on its input
 * alone and leaves responses untouched.
 */
package com.jalranex.ifood.module.takeout.nowbuy.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyBrandBean;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyDishResponseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 马上送的数据model
 */
public class NowbuyDishModel {

	private static NowbuyDishModel dishModel;
	/**
	 * Shared by every caller, including the instance methods. It stays null until getTimeData
	 * runs.
	 */
	public static NowBuyDishResponseBean responses;

	public static NowbuyDishModel getInstance() {

		if (dishModel == null) {
			dishModel = new NowbuyDishModel();
		}
		return dishModel;
	}

	public static NowBuyDishResponseBean getTimeData(String dishResponse) {

		// Replaces the shared response on each call, so click states set on the previous response
		// are discarded.
		responses = JSON.parseObject(dishResponse,
				new TypeReference<NowBuyDishResponseBean>() {
				});

		return responses;
	}

	/**
	 * 设置指定的某个商品为已选状态，其余的都为未选状态
	 * 
	 * @param classifyIndex
	 *            具体的分类信息所在的索引值
	 * @param categoryIndex
	 *            具体的品类信息所在的索引值
	 */
	public static void chooseCategory(int classifyIndex, int categoryIndex) {

		// Assumes getTimeData has run. Exactly one brand ends up CLOCK, or none if categoryIndex
		// is out of range.
		int size = responses.getTransportList().get(classifyIndex)
				.getBrandList().size();

		/** 分类完成后，设置每个品类的点击标志 */
		for (int i = 0; i < size; i++) {
			if (i == categoryIndex) {
				responses.getTransportList().get(classifyIndex)
						.getBrandList().get(i)
						.setBrandClickStatus(NowBuyBrandBean.NowBuyBrandClickStatus.CLOCK);
			} else {
				responses.getTransportList().get(classifyIndex)
						.getBrandList().get(i)
						.setBrandClickStatus(NowBuyBrandBean.NowBuyBrandClickStatus.NOT_CLOCK);
			}
		}
	}

	/**
	 * * 获取当前点击的是哪个品类（其实通过clickDishPosition和dishCategoryBeans的dishList.size
	 * 相关信息可以计算）
	 * 
	 * @param classifyPosition
	 *            点击的是第几个分类
	 * @param clickDishPosition
	 *            实际点击商品的index值
	 * @return 某一商品的品类可选数组的索引值。
	 */
	public int getCategoryItemPosition(int classifyPosition,
			int clickDishPosition) {
		int itemPosition = 0;

		if (responses == null)
			return itemPosition;

		/** 所有品类信息 */
		List<NowBuyBrandBean> dishCategoryBeans = responses.getTransportList()
				.get(classifyPosition).getBrandList();

		if (dishCategoryBeans == null)
			return itemPosition;

		int categorySize = dishCategoryBeans.size();

		// Adds up dish counts until the running sum passes the click. With counts 3, 2, 4 and
		// click 4, the sums are 3 and then 5, so brand 1 is returned. A click at or past the total
		// returns the total count instead of an index.
		for (int i = 0; i < categorySize; i++) {
			NowBuyBrandBean dishCategoryBean = dishCategoryBeans.get(i);
			int size = dishCategoryBean.getDishList().size();
			itemPosition += size;

			if (itemPosition > clickDishPosition) {
				itemPosition = i;
				break;
			}
		}

		return itemPosition;
	}

	/**
	 * 获取实际点击的商品是对应品类中的哪一项
	 * 
	 * @param classifyPosition
	 *            点击的是第几个分类
	 * @param gategoryItemPosition
	 *            被点击的商品属于选择品类的数组的第几项
	 * @param clickDishPosition
	 *            实际点击商品的index值
	 * @return 某品类的具体商品信息数组的索引值
	 */
	public int getDishItemPosition(int classifyPosition,
			int gategoryItemPosition, int clickDishPosition) {
		int dishItemPosition = 0;

		if (responses == null)
			return dishItemPosition;

		/** 所有品类信息 */
		List<NowBuyBrandBean> dishCategoryBeans = responses.getTransportList()
				.get(classifyPosition).getBrandList();

		if (dishCategoryBeans == null)
			return dishItemPosition;

		int itemPosition = 0;
		// Sums the dish counts of the brands before the chosen one. With counts 3, 2, 4, brand 1
		// and click 4, the offset is 4 - 3 = 1.
		for (int i = 0; i < gategoryItemPosition; i++) {
			NowBuyBrandBean dishCategoryBean = dishCategoryBeans.get(i);
			int size = dishCategoryBean.getDishList().size();
			itemPosition += size;

		}

		dishItemPosition = clickDishPosition - itemPosition;

		return dishItemPosition;
	}

	/**
	 * 这个方法会进行数据的解析，解析旧数据，不能对数据模型产生影响
	 */
	public String getnowbuyLoaddata(String datas) {

		String data = "";
		try {
			JSONObject jsonobject = new JSONObject(datas);
			// getString throws when the key is missing, so both a missing key and bad JSON yield
			// the empty string.
			data = jsonobject.getString("transportList");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;

	}

}

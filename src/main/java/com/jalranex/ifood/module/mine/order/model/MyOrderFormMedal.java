/*
 * Parses an order list with fastjson into the static orderBeans and counts items per order from
 * it. getMyOrderFormList must run before itemAllNum, which reads that stored list rather than
 * taking one as an argument. A later parse replaces the list for every caller.
 */
package com.jalranex.ifood.module.mine.order.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mine.order.bean.MineOrderBean;
import com.jalranex.ifood.module.mine.order.bean.MineOrderPackageListItemBean;

import java.util.List;

public class MyOrderFormMedal {

	public static List<MineOrderBean> orderBeans;

	private static MyOrderFormMedal orderFormMedal;

	public static MyOrderFormMedal getInstance() {
		if (orderFormMedal == null) {
			orderFormMedal = new MyOrderFormMedal();
		}
		return orderFormMedal;
	}

	public List<MineOrderBean> getMyOrderFormList(String json) {
		orderBeans = JSON.parseArray(json, MineOrderBean.class);
		return orderBeans;
	}

	// 统计指定订单中所有套餐的总数量
	public int itemAllNum(int index) {
		int allGoodNum = 0;
		// index must be a valid position in the last parsed list, and that order's package list
		// must be non-null; e.g. quantities 2, 1 and 3 give 6.
		List<MineOrderPackageListItemBean> packageListItemBeans = orderBeans
				.get(index).getPackageList();
		for (int i = 0; i < packageListItemBeans.size(); i++) {
			MineOrderPackageListItemBean packageListItemBean = packageListItemBeans
					.get(i);
			allGoodNum += packageListItemBean.getPackageNumber();
		}
		return allGoodNum;
	}

}

/*
 * Turns JSON text into an order detail bean or an order status bean with fastjson; it keeps no
 * state, so each call parses only the string it is given.
 */
package com.jalranex.ifood.module.mine.order.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mine.order.bean.MineOrderDetailBean;
import com.jalranex.ifood.module.mine.order.bean.MineOrderStatusBean;

public class MyOrderFormDetailModel {
	
	// 解析订单详情
	public MineOrderDetailBean resolveMineOrderDetailBean(String josn){
		// fastjson throws JSONException when the text is not valid JSON.
		MineOrderDetailBean bean = JSON.parseObject(josn, MineOrderDetailBean.class);
		return bean;
	}
	
	// 解析订单状态表
	public MineOrderStatusBean getMineOrderStatusBean(String josn){
		MineOrderStatusBean bean = JSON.parseObject(josn, MineOrderStatusBean.class);
		return bean;
	}
}

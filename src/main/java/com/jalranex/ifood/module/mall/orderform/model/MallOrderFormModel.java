/*
 * Parses order-form JSON with fastjson into one of two bean types: resolveJson gives a
 * MallOrderFormBean from the takeout package, and resolveWeekJson gives a MallWeekOrderFormBean
 * from the week package. Neither method keeps state, so one instance can serve both.
 */
package com.jalranex.ifood.module.mall.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallOrderFormBean;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekOrderFormBean;

/**
 * @Description: 商铺订单
 */
public class MallOrderFormModel {
	public MallOrderFormBean resolveJson(String jsonStr) {
		MallOrderFormBean mallOrderFormBean = JSON.parseObject(jsonStr, MallOrderFormBean.class);
		return mallOrderFormBean;
	}
	public MallWeekOrderFormBean resolveWeekJson(String jsonStr) {
		MallWeekOrderFormBean mallWeekOrderFormBean = JSON.parseObject(jsonStr, MallWeekOrderFormBean.class);
		return mallWeekOrderFormBean;
	}
}

/*
 * Adds nothing to WeekSubMenuAdapter: the constructor passes the context and list straight to it,
 * so every row behaviour comes from the parent.
 */
package com.jalranex.ifood.module.takeout.orderform.adapter;

import android.content.Context;

import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekAdapterBean;

import java.util.List;

/**
 * 旧版周订单页的餐品列表适配器：每行显示一周的餐品图片、配送日期、发票标记和总份数，
 * 点击进入周订单餐品详情；行的展示与 WeekSubMenuAdapter 相同。
 */
public class WeekOrderFormAdapter extends WeekSubMenuAdapter {

	public WeekOrderFormAdapter(Context context, List<WeekAdapterBean> list) {
		super(context, list);
	}
}

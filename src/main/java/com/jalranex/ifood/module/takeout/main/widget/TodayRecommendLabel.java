/*
 * Has no state or behaviour of its own: both constructors end by inflating the label layout into
 * this LinearLayout, so it can be created from code or from XML.
 */
package com.jalranex.ifood.module.takeout.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;

/**
 * “今日推荐”分隔标题（外卖首页、商城首页共用），作为合并列表中的一行放在推荐列表之前。
 */
public class TodayRecommendLabel extends LinearLayout {

	public TodayRecommendLabel(Context context) {
		this(context, null);
	}

	public TodayRecommendLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_take_out_today_recommend_label, this);
	}
}

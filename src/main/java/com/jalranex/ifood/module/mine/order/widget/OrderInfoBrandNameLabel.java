/*
 * Inflates its label layout into itself and exposes the brand-name TextView as a public field for
 * callers to fill.
 */
package com.jalranex.ifood.module.mine.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 订单详情套餐列表中每个品牌之前的品牌名标签
 */
public class OrderInfoBrandNameLabel extends LinearLayout {

	public TextView brandNameTv;

	public OrderInfoBrandNameLabel(Context context) {
		// Delegates so that both constructors inflate the same layout; labels created in code and
		// from XML end up identical.
		this(context, null);
	}

	public OrderInfoBrandNameLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_order_info_brand_name_label, this);
		brandNameTv = (TextView) findViewById(R.id.order_info_brand_name_tv);
	}
}

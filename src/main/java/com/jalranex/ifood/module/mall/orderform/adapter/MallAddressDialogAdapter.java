/*
 * Adds no behaviour: the constructor hands the context and list unchanged to the takeout
 * AddressDialogAdapter, so rows bind exactly as in the takeout dialog.
 */
package com.jalranex.ifood.module.mall.orderform.adapter;

import android.content.Context;

import com.jalranex.ifood.module.mall.orderform.bean.common.MallMansionCheckBean;
import com.jalranex.ifood.module.takeout.orderform.adapter.AddressDialogAdapter;

import java.util.List;

/**
 * 商城地址编辑页选择大厦弹出框的列表，与外卖的相同。
 */
public class MallAddressDialogAdapter extends AddressDialogAdapter {

	public MallAddressDialogAdapter(Context context, List<MallMansionCheckBean> list) {
		super(context, list);
	}
}

/*
 * Narrows the parent's wildcard list to the old MansionCheckBean type and passes it straight
 * through; all row behaviour is inherited.
 */
package com.jalranex.ifood.module.takeout.orderformold.adapter;

import android.content.Context;

import com.jalranex.ifood.module.takeout.orderform.adapter.AddressDialogAdapter;
import com.jalranex.ifood.module.takeout.orderformold.beanold.MansionCheckBean;

import java.util.List;

/**
 * 旧版地址编辑页选择大厦弹出框的列表，与新版的相同。
 */
public class MansionListAdapter extends AddressDialogAdapter {

	public MansionListAdapter(Context context, List<MansionCheckBean> list) {
		super(context, list);
	}
}

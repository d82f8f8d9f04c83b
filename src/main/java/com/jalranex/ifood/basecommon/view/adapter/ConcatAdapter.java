/*
 * Adds no behaviour of its own; all joining and view-type handling comes from MergeAdapter.
 */
package com.jalranex.ifood.basecommon.view.adapter;

import com.jalranex.ifood.basecommon.view.mergeadapter.MergeAdapter;

/**
 * 功能描述：按顺序连接多个Adapter和View的列表Adapter(addAdapter / addView)，
 * 行和行类型的合并由MergeAdapter完成。
 */
public class ConcatAdapter extends MergeAdapter {

	public ConcatAdapter() {
		super();
	}
}

package com.jalranex.ifood.basecommon.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头部的列表Adapter：每一行属于一个分组(headerId)，同一分组的连续行共用一个头部。
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	/**
	 * 返回position所在分组的头部View
	 * @param position 行位置
	 * @param convertView 可复用的旧头部View，可能为null
	 * @param parent 父容器
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 返回position所在分组的id，相邻行id相同即属于同一分组
	 */
	long getHeaderId(int position);
}

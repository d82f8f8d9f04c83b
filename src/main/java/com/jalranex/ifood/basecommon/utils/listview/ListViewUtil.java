/*
 * Measures every row a ListView's adapter produces and fixes the list's height to their total, so
 * a list inside a ScrollView shows all rows without scrolling by itself.
 */
package com.jalranex.ifood.basecommon.utils.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView高度工具：列表放在ScrollView中时，把高度设为所有行之和。
 */
public class ListViewUtil {

	/**
	 * 按当前adapter测量所有行，把ListView的高度设为行高与分隔线之和，并返回该高度。
	 * 没有adapter时不改变，返回0。
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position; nothing is
			// recycled.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 0) {
			// Dividers sit only between rows: three rows of 40 px with a 2 px divider give 120 + 2
			// × 2 = 124.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		}
		params.height = totalHeight;
		listView.setLayoutParams(params);
		return totalHeight;
	}
}

/*
 * Sizes a ListView or GridView by building and measuring every row with its adapter. The resulting
 * height is written into the view's layout params, so it only stays right until the adapter's data
 * changes and the method is called again.
 */
package com.jalranex.ifood.basecommon.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * For a ListView or GridView nested in a scrolling parent: fixes its height to the sum of all its
 * rows (measured from the current adapter), plus extraHeight pixels, so every row shows.
 */
public class ListViewInListView {

	/**
	 * 设置ListView的高度为所有行的高度之和（含分隔线）加extraHeight
	 */
	public static void setListViewHeight(ListView listView, int extraHeight) {
		// With no adapter, the layout params are left untouched.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row view for every position, so
			// the cost grows with the item count.
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED lets each row take its natural height, whatever space the parent offers.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// n rows have n − 1 dividers; for example, three rows of 50 px with 2 px dividers give 150
		// + 4 + extraHeight.
		int dividers = adapter.getCount() > 0 ? listView.getDividerHeight() * (adapter.getCount() - 1) : 0;
		params.height = totalHeight + dividers + extraHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * 设置GridView的高度为所有行（每行取该行第一项的高度）之和加extraHeight
	 */
	public static void setGridViewHeight(GridView gridView, int extraHeight) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// A column count of zero or less is treated as one column, so the loop below cannot stall.
		int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 1;
		int totalHeight = 0;
		int rows = 0;
		// Only the first item of each row is measured; for example, 7 items in 3 columns measure
		// positions 0, 3 and 6, giving 3 rows. A taller item later in a row does not raise that
		// row's height.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Like the list dividers, rows − 1 gaps of vertical spacing are added; an empty adapter
		// adds none.
		int spacing = rows > 0 ? gridView.getVerticalSpacing() * (rows - 1) : 0;
		params.height = totalHeight + spacing + extraHeight;
		gridView.setLayoutParams(params);
	}
}

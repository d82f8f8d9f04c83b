/*
 * Drives the area column. setSelectPosition redraws the column with one highlighted row.
 * getCabinetListIndex turns an area position into a row of the market list by adding up cabinet
 * counts. selectHeadPosition is stored through its setter but not read anywhere in this class.
 */
package com.jalranex.ifood.module.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.location.bean.CabinetListBean;

import java.util.List;

/**
 * Area column of the new location screen: one row per area, the selected one drawn red on white,
 * the others grey. The market list beside it holds the areas' cabinets in the same order, so
 * getCabinetListIndex maps an area to its first row there.
 */
public class AreaListAdapter extends JpBaseAdapter<CabinetListBean> {

	/**
	 * Row drawn as selected; starts at the first area, and a value outside 0..count-1 leaves every
	 * row grey.
	 */
	private int selectPosition = 0;
	/** 市场列表中当前悬停头部所在的行 */
	private int selectHeadPosition = 0;

	public AreaListAdapter(Context context, List<CabinetListBean> list) {
		super(context, list);
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Redraws all rows so the previously red row turns grey again.
		notifyDataSetChanged();
	}

	public void setSelectHeadPosition(int selectHeadPosition) {
		// Unlike setSelectPosition, this does not redraw the column.
		this.selectHeadPosition = selectHeadPosition;
	}

	/**
	 * 区域在市场列表中的第一行：它前面所有区域的便利站数之和
	 */
	public int getCabinetListIndex(int areaPosition) {
		// Example: areas with 3, 0 and 5 cabinets give 0, 3 and 3 for positions 0, 1 and 2. A null
		// cabinet list counts as 0, and a position past the end yields the total, 8.
		int index = 0;
		if (list != null) {
			for (int i = 0; i < areaPosition && i < list.size(); i++) {
				if (list.get(i).getCabinetList() != null) {
					index += list.get(i).getCabinetList().size();
				}
			}
		}
		return index;
	}

	class AreaHolder {
		RelativeLayout layout_back;
		TextView textView_area;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.location_area_item_view, null);
			holder = new AreaHolder();
			holder.layout_back = (RelativeLayout) convertView.findViewById(R.id.location_area_item_ll);
			holder.textView_area = (TextView) convertView.findViewById(R.id.location_area_item_text);
			convertView.setTag(holder);
		} else {
			holder = (AreaHolder) convertView.getTag();
		}
		holder.textView_area.setText(list.get(position).getAddressArea());
		if (selectPosition == position) {
			holder.textView_area.setTextColor(Color.RED);
			// Both branches set text colour and background, because a recycled row would otherwise
			// keep the look of the row it last showed.
			convertView.setBackgroundResource(R.color.white);
		} else {
			holder.textView_area.setTextColor(context.getResources().getColor(R.color.greyLucency));
			convertView.setBackgroundResource(R.color.lightgrey);
		}
		return convertView;
	}
}

/*
 * Feeds one flat cabinet list to the sticky-header list view. getView fills a row, getHeaderId
 * groups consecutive rows into areas, and getHeaderView names a group after the area of the row it
 * is asked for. Grouping relies on the list already being ordered area by area: if one area
 * appears in two separate runs, it gets two header ids.
 */
package com.jalranex.ifood.module.location.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.stickylistheaders.StickyListHeadersAdapter;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.location.bean.CabinetBean;

import java.util.List;

/**
 * Market (cabinet) list of the new location screen, grouped under sticky area headers. The rows
 * come area by area; a row's header id is the index of its area (0 for the first area, counting a
 * new area wherever area or areaId changes), which is also the area's position in the area column.
 */
public class MarketListAdapter extends JpBaseAdapter<CabinetBean> implements StickyListHeadersAdapter {

	public MarketListAdapter(Context context, List<CabinetBean> list) {
		super(context, list);
	}

	class MarketHolder {
		TextView textView_cabinetName;
		TextView textView_time;
		TextView textView_address;
	}

	class HeaderHolder {
		TextView textView_group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.location_cabinetitem, null);
			holder = new MarketHolder();
			holder.textView_cabinetName = (TextView) convertView.findViewById(R.id.textView_cabinetName);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			holder.textView_address = (TextView) convertView.findViewById(R.id.textView_address);
			convertView.setTag(holder);
		} else {
			holder = (MarketHolder) convertView.getTag();
		}
		CabinetBean cabinet = list.get(position);
		holder.textView_cabinetName.setText(cabinet.getCabinetName());
		// A rest notice replaces the business time; the distance follows the address.
		holder.textView_time.setText(TextUtils.isEmpty(cabinet.restDesc) ? cabinet.getBusinessTime() : cabinet.restDesc);
		// A null address becomes "" so that appending the distance never prints "null".
		String address = cabinet.getAddressinfo() == null ? "" : cabinet.getAddressinfo();
		// Example: "A路1号" with a distance of "350m" shows "A路1号  350m", two spaces apart; with no
		// distance, only the address is shown.
		holder.textView_address.setText(TextUtils.isEmpty(cabinet.distance) ? address : address + "  " + cabinet.distance);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cabinetitem, null);
			holder = new HeaderHolder();
			holder.textView_group = (TextView) convertView.findViewById(R.id.textView_group);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// The header shows the area of whichever row it heads; all rows of one group share that
		// area.
		holder.textView_group.setText(list.get(position).area);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Counts area changes between neighbouring rows up to position, so every call costs time
		// in proportion to position. Example: areas a, a, b, b, a give ids 0, 0, 1, 1, 2. Both
		// areaId and the area name are compared, so the same id with a different name also starts
		// a new group.
		long areaIndex = 0;
		// Starts at 1 because row 0 always has id 0; the size bound makes a position past the end
		// return the last row's id instead of reading out of range.
		for (int i = 1; i <= position && i < list.size(); i++) {
			CabinetBean previous = list.get(i - 1);
			CabinetBean current = list.get(i);
			if (previous.areaId != current.areaId || !TextUtils.equals(previous.area, current.area)) {
				areaIndex++;
			}
		}
		return areaIndex;
	}
}

/*
 * Plain list adapter over a string list it keeps by reference, so the caller's list is the one
 * displayed. A change to that list shows after notifyDataSetChanged. The row id is simply the
 * position, and a null list shows no rows.
 */
package com.jalranex.ifood.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;

import java.util.List;

/**
 * Address suggestion list of the search box: one text row per suggested place name, in the
 * order of the list (the screen maps a row position straight back into that list).
 */
public class SearchCity_adapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;

	public SearchCity_adapter(Context context, List<String> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list; with a null list getCount is 0, so the list view never asks for
		// an item.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class SearchHolder {
		TextView text_cityinfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHolder holder;
		// Rows are recycled with the holder kept in the tag, so findViewById runs once per
		// inflated view, not on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchcity_item, null);
			holder = new SearchHolder();
			holder.text_cityinfo = (TextView) convertView.findViewById(R.id.text_cityinfo);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		holder.text_cityinfo.setText(list.get(position));
		return convertView;
	}
}

/*
 * Standard BaseAdapter over a list owned by the caller: count and item come straight from the
 * list, and the row position serves as the id. getView inflates a row only when none is offered
 * for reuse and caches its three views in a ViewHolder stored as the view's tag. On each call it
 * sets the name and switches which of the two check icons is visible.
 */
package com.jalranex.ifood.module.takeout.orderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.orderform.bean.common.MansionCheckBean;

import java.util.List;

/**
 * 选择大厦弹出框的列表：每行一个大厦名称，status 为 "1" 的一行显示选中图标，其余显示未选中图标。
 * The list is held by reference; the edit screen changes the statuses and calls
 * notifyDataSetChanged.
 */
public class AddressDialogAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The wildcard type lets a subclass pass a list of a MansionCheckBean subtype, as
	 * MansionListAdapter does.
	 */
	private List<? extends MansionCheckBean> list;

	public AddressDialogAdapter(Context context, List<? extends MansionCheckBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the layout params on the row's root in XML are
			// not applied; the list supplies its own defaults.
			convertView = inflater.inflate(R.layout.address_dialog_item, null);
			viewHolder = new ViewHolder();
			viewHolder.address_dialog_item_name = (TextView) convertView
					.findViewById(R.id.address_dialog_item_name);
			viewHolder.address_dialog_item_image_checked = (ImageView) convertView
					.findViewById(R.id.address_dialog_item_image_checked);
			viewHolder.address_dialog_item_image_checked_no = (ImageView) convertView
					.findViewById(R.id.address_dialog_item_image_checked_no);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MansionCheckBean bean = list.get(position);
		viewHolder.address_dialog_item_name.setText(bean.getMansionName());
		// Both icons are set on every call because a reused row may still show the previous row's
		// state; a null status counts as not chosen.
		if ("1".equals(bean.getStatus())) {//选中
			viewHolder.address_dialog_item_image_checked.setVisibility(View.VISIBLE);
			viewHolder.address_dialog_item_image_checked_no.setVisibility(View.GONE);
		} else {
			viewHolder.address_dialog_item_image_checked.setVisibility(View.GONE);
			viewHolder.address_dialog_item_image_checked_no.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView address_dialog_item_name;
		private ImageView address_dialog_item_image_checked;
		private ImageView address_dialog_item_image_checked_no;
	}
}

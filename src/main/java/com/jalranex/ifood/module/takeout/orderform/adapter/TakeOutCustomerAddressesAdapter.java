/*
 * Binds a list of customer address beans to list rows, one row per bean, showing name, phone, sex
 * and a combined address. Each row is inflated once and then reused, with its child views cached
 * in a holder stored in the view's tag. Tapping a row's edit icon starts the customer info edit
 * activity for a result with request code 61. The intent carries the row index as a string and the
 * bean as a serializable extra, so the adapter's context has to be an Activity.
 */
package com.jalranex.ifood.module.takeout.orderform.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutCustomerInfoEditActivity;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的地址列表的adapter
 *
 */
public class TakeOutCustomerAddressesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference as passed in, so the caller's changes to this list appear after the
	 * adapter is notified.
	 */
	private List<TakeOutCustomerAddressBean> list;
	private LayoutInflater inflater;

	public TakeOutCustomerAddressesAdapter(Context context,
			List<TakeOutCustomerAddressBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	public long getItemId(int itemId) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0l;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 获得holder对象
		if (convertView == null) {
			// A null convertView means there is no recycled row, so a row is inflated and its
			// child lookups are cached in the tag; reused rows skip findViewById.
			convertView = inflater.inflate(
					R.layout.orderform_customeraddress_item, null);
			viewHolder = new ViewHolder();
			viewHolder.customerAddress_item_name = (TextView) convertView
					.findViewById(R.id.customerAddress_item_name);
			viewHolder.customerAddress_item_phone = (TextView) convertView
					.findViewById(R.id.customerAddress_item_phone);
			viewHolder.customerAddress_item_address = (TextView) convertView
					.findViewById(R.id.customerAddress_item_address);
			viewHolder.customerAddress_item_sex = (TextView) convertView
					.findViewById(R.id.customerAddress_item_sex);
			viewHolder.customerAddress_item_edit = (ImageView) convertView
					.findViewById(R.id.customerAddress_item_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.customerAddress_item_name.setText(list.get(position)
				.getName());
		viewHolder.customerAddress_item_phone.setText(list.get(position)
				.getPhone());
		// Area name, mansion name and detail address are joined with no separator, e.g. "A" + "B"
		// + "C" shows "ABC".
		viewHolder.customerAddress_item_address.setText(list.get(position)
				.getAddressAreaName()
				+ list.get(position).getMansionName()
				+ list.get(position).getAddress());
		viewHolder.customerAddress_item_sex.setText(list.get(position).getSex());

		// The listener is set again on every bind, so a recycled row's icon always edits the bean
		// at the position it currently shows.
		viewHolder.customerAddress_item_edit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 跳转编辑页面
						String editPosition = String.valueOf(position);
						Intent intent = new Intent(context,
								TakeOutCustomerInfoEditActivity.class);
						intent.putExtra("whichActivity", "CustomerAddressesActivity");
						intent.putExtra("type", "edit");
						// The index travels as a String, e.g. row 2 is sent as "2".
						intent.putExtra("position", editPosition);
						Bundle bundle = new Bundle();
						// The cast to Serializable throws ClassCastException if the bean class
						// does not implement it.
						bundle.putSerializable("CustomerAddressBean", (Serializable) list.get(position));
						intent.putExtras(bundle);
						((Activity) context).startActivityForResult(intent, 61);

					}
				});
		return convertView;
	}

	/**
	 * Caches the five child views of one inflated row so that later binds reuse them.
	 */
	private class ViewHolder {
		private TextView customerAddress_item_name;// 收货人姓名
		private TextView customerAddress_item_phone;// 收货人电话
		private TextView customerAddress_item_address;// 收货人地址
		private TextView customerAddress_item_sex;// 收货人性别
		private ImageView customerAddress_item_edit;// 编辑
	}

}

/*
 * BaseAdapter over the caller's address list, with the position as the item id. getView reuses
 * rows through a ViewHolder kept in the view's tag and fills the four text fields. It sets a fresh
 * click listener on the edit icon every time, so the captured position matches the row now shown.
 * The edit screen is started for a result from the context, so the adapter must be built with an
 * Activity context.
 */
package com.jalranex.ifood.module.takeout.orderformold.adapter;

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
import com.jalranex.ifood.module.takeout.orderformold.activityold.TakeOutCustomerInfoEditActivityOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;

import java.util.List;

/**
 * 旧版地址簿列表的适配器：每行显示收货人、电话、性别和地址（区域+大厦+门牌号），
 * 点击编辑图标以请求码 61 打开旧版地址编辑页。
 */
public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private List<TakeOutCustomerAddressBeanOld> list;
	private LayoutInflater inflater;

	public AddressListAdapter(Context context, List<TakeOutCustomerAddressBeanOld> list) {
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.orderform_customeraddress_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.customerAddress_item_name);
			viewHolder.phoneText = (TextView) convertView.findViewById(R.id.customerAddress_item_phone);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.customerAddress_item_address);
			viewHolder.sexText = (TextView) convertView.findViewById(R.id.customerAddress_item_sex);
			viewHolder.editImage = (ImageView) convertView.findViewById(R.id.customerAddress_item_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TakeOutCustomerAddressBeanOld bean = list.get(position);
		viewHolder.nameText.setText(bean.getName());
		viewHolder.phoneText.setText(bean.getPhone());
		// The parts are joined with no separator: area "A", mansion "B" and address "3-101" give
		// "AB3-101".
		viewHolder.addressText.setText(bean.getAddressAreaName() + bean.getMansionName() + bean.getAddress());
		viewHolder.sexText.setText(bean.getSex());
		viewHolder.editImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转编辑页面，位置以字符串传递，编辑页原样带回
				Intent intent = new Intent(context, TakeOutCustomerInfoEditActivityOld.class);
				// These string extras have the same fixed values for every row; only position and
				// the bean differ.
				intent.putExtra("whichActivity", "CustomerAddressesActivity");
				intent.putExtra("type", "edit");
				intent.putExtra("position", String.valueOf(position));
				Bundle bundle = new Bundle();
				bundle.putSerializable("CustomerAddressBean", list.get(position));
				// After the extras are attached, the context is cast to Activity to start the edit
				// page for a result with request code 61, so the result arrives in that activity's
				// onActivityResult.
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 61);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private TextView nameText;// 收货人姓名
		private TextView phoneText;// 收货人电话
		private TextView addressText;// 收货人地址
		private TextView sexText;// 收货人性别
		private ImageView editImage;// 编辑
	}
}

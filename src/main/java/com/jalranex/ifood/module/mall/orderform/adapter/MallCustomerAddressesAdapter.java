/*
 * Binds a list of customer address beans into list rows, each with a name, a phone, one combined
 * address line, the sex field and an edit icon. getView inflates a row only when no recycled view
 * is passed in, and keeps that row's child views in a ViewHolder stored as its tag. Each call then
 * refills every field from the bean at the given position. Tapping the edit icon opens the
 * customer info edit screen for that entry through startActivityForResult, so the context given to
 * the constructor must be an Activity.
 */
package com.jalranex.ifood.module.mall.orderform.adapter;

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
import com.jalranex.ifood.module.mall.orderform.activity.MallCustomerInfoEditActivity;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;

import java.io.Serializable;
import java.util.List;

public class MallCustomerAddressesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference as passed in, so getView always reads the caller's current list contents.
	 */
	private List<MallCustomerAddressBean> list;

	public MallCustomerAddressesAdapter(Context context,
			List<MallCustomerAddressBean> list) {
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.orderform_customeraddress_item, null);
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
		String addressAreaName=list.get(position)
				.getAddressAreaName();
		// A non-empty area name selects the first set of getters; a null or empty one falls back
		// to the region and mansion getters with underscored names. The three parts are joined
		// with no separator, so "A", "B" and "C" show as "ABC".
		if(addressAreaName!=null && !addressAreaName.equalsIgnoreCase("")){
		viewHolder.customerAddress_item_address.setText(list.get(position)
				.getAddressAreaName()
				+ list.get(position).getMansionName()
				+ list.get(position).getAddress());
		}else{
			viewHolder.customerAddress_item_address.setText(list.get(position)
					.getRegion_name()
					+ list.get(position).getMansion_name()
					+ list.get(position).getAddress());
		}
		viewHolder.customerAddress_item_sex.setText(list.get(position).getSex());
		viewHolder.customerAddress_item_edit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured from this bind, so the listener edits the entry
						// this row was last bound to; it travels as a string extra next to the
						// bean itself.
						String editPosition = String.valueOf(position);
						Intent intent = new Intent(context,
								MallCustomerInfoEditActivity.class);
						intent.putExtra("whichActivity",
								"CustomerAddressesActivity");
						intent.putExtra("type", "edit");
						intent.putExtra("position", editPosition);
						Bundle bundle = new Bundle();
						// The bean must implement Serializable, or this cast throws.
						bundle.putSerializable("CustomerAddressBean",
								(Serializable) list.get(position));
						// The cast that follows throws unless the context is an Activity, and that
						// Activity's onActivityResult receives the outcome under request code 61.
						intent.putExtras(bundle);
						((Activity) context)
								.startActivityForResult(
										intent,
										61);
					}
				});

		return convertView;
	}

	private class ViewHolder {
		private TextView customerAddress_item_name;
		private TextView customerAddress_item_phone;
		private TextView customerAddress_item_address;
		private TextView customerAddress_item_sex;
		private ImageView customerAddress_item_edit;
	}

}

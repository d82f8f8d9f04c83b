/*
 * Binds coupon beans to rows of a ticket list, showing the coupon name, platform and limit text,
 * validity, value, a type label and a background chosen by status. getView inflates the row layout
 * only when no recycled view is passed in and keeps the child views in a ViewHolder tag. It then
 * rewrites each field from the bean at that position and logs every call at verbose level.
 */
package com.jalranex.ifood.module.mall.orderform.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallOrderFormTicketBean;

import java.util.List;

public class MallOrderFormTicketAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MallOrderFormTicketBean> list;

	public MallOrderFormTicketAdapter(Context context,
			List<MallOrderFormTicketBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs the position and the incoming recycled view, which is null when a new row has to be
		// inflated.
		Log.v("MyListViewBase", "getView " + position + " " + convertView);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.orderform_ticket_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderform_ticket_bg = (ViewGroup) convertView.findViewById(R.id.orderform_ticket_bg);

			viewHolder.orderform_ticket_item_title = (TextView) convertView.findViewById(R.id.orderform_ticket_item_title);
			viewHolder.orderform_ticket_item_limit = (TextView) convertView.findViewById(R.id.orderform_ticket_item_limit);
			viewHolder.orderform_ticket_item_timeLimit = (TextView) convertView.findViewById(R.id.orderform_ticket_item_timeLimit);
			viewHolder.orderform_ticket_item_money = (TextView) convertView.findViewById(R.id.orderform_ticket_item_money);
			viewHolder.orderform_ticket_item_type = (TextView) convertView.findViewById(R.id.orderform_ticket_item_type);
			viewHolder.orderform_ticket_item_platform = (TextView) convertView.findViewById(R.id.orderform_ticket_item_platform);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.orderform_ticket_item_title.setText(list.get(position)
					.getCouponName());
			// The description holds up to two parts split on underscores. "A_B" puts A in the
			// platform view and B in the limit view, and a string with no underscore is shown
			// whole as the platform while the limit is cleared. Any other part count leaves both
			// views as they were.
			final String[] sArray = list.get(position).getCouponDescription().split("_"); 
			if(sArray.length==1){
				viewHolder.orderform_ticket_item_platform.setText(sArray[0]);
				viewHolder.orderform_ticket_item_limit.setText("");
			}else if(sArray.length==2){
				viewHolder.orderform_ticket_item_platform.setText(sArray[0]);
				viewHolder.orderform_ticket_item_limit.setText(sArray[1]);
			}
			viewHolder.orderform_ticket_item_timeLimit.setText(list.get(position)
					.getValidDate());
			viewHolder.orderform_ticket_item_money.setText(String.valueOf(list.get(position)
					.getCouponValue()));
			
			// The fallback label is written first, so a recycled row never keeps the cash-type
			// label of an earlier coupon; only coupon type 1 replaces it.
			viewHolder.orderform_ticket_item_type.setText("未知");
			if(list.get(position)
					.getCouponsType()==1){
				viewHolder.orderform_ticket_item_type.setText("现金券");
			 }
			
			// Status "0" selects the plain background and "1" the chosen one, while other values
			// keep whatever background the view already had. getStatus must not return null here,
			// or equals throws.
			if(list.get(position).getStatus().equals("0")){
				viewHolder.orderform_ticket_bg.setBackgroundResource(R.drawable.orderform_ticket_bg);
			}else if(list.get(position).getStatus().equals("1")){
				viewHolder.orderform_ticket_bg.setBackgroundResource(R.drawable.orderform_ticket_choice_bg);
			}
		return convertView;
	}

	private class ViewHolder {
		private ViewGroup orderform_ticket_bg;
		private TextView orderform_ticket_item_title;
		private TextView orderform_ticket_item_limit;
		private TextView orderform_ticket_item_timeLimit;
		private TextView orderform_ticket_item_money;
		private TextView orderform_ticket_item_type;
		private TextView orderform_ticket_item_platform;
	}

}

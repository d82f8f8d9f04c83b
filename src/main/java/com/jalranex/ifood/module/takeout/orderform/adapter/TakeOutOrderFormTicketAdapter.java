/*
 * Binds coupon beans to list rows. Each row shows the coupon name, platform and usage condition
 * split out of the description, the validity date, the value, a type label and a background chosen
 * from the bean's status. Rows are reused through a holder stored in the view tag. The adapter
 * keeps no selection state of its own; the background follows only each bean's status string.
 */
package com.jalranex.ifood.module.takeout.orderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutOrderFormTicketBean;

import java.util.List;

public class TakeOutOrderFormTicketAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference as passed in; the adapter never changes it.
	 */
	private List<TakeOutOrderFormTicketBean> list;
	private LayoutInflater inflater;

	public TakeOutOrderFormTicketAdapter(Context context,
			List<TakeOutOrderFormTicketBean> list) {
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
		// All rows report id 0.
		return 0l;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		//获得holder对象
		if (view == null) {
			// Inflates only when no recycled row is offered, and caches the child views in the
			// tag.
			view = inflater.inflate(R.layout.orderform_ticket_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.orderform_ticket_bg = (ViewGroup) view
					.findViewById(R.id.orderform_ticket_bg);
			viewHolder.orderform_ticket_item_title = (TextView) view
					.findViewById(R.id.orderform_ticket_item_title);
			viewHolder.orderform_ticket_item_limit = (TextView) view
					.findViewById(R.id.orderform_ticket_item_limit);
			viewHolder.orderform_ticket_item_timeLimit = (TextView) view
					.findViewById(R.id.orderform_ticket_item_timeLimit);
			//优惠券金额
			viewHolder.orderform_ticket_item_money = (TextView) view
					.findViewById(R.id.orderform_ticket_item_money);
			viewHolder.orderform_ticket_item_type = (TextView) view
					.findViewById(R.id.orderform_ticket_item_type);
			viewHolder.orderform_ticket_item_platform = (TextView) view
					.findViewById(R.id.orderform_ticket_item_platform);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		viewHolder.orderform_ticket_item_title.setText(list.get(position).getCouponName());
		// The description is split on "_". One part fills the platform view and clears the limit
		// view; two parts fill both, e.g. "All_Over 30" gives platform "All" and limit "Over 30".
		// With three or more parts neither view is set, so a recycled row keeps its earlier texts.
		String[] sArray = list.get(position).getCouponDescription().split("_");
		if(sArray.length ==1){
			viewHolder.orderform_ticket_item_platform.setText(sArray[0]);
			viewHolder.orderform_ticket_item_limit.setText("");
		}else if(sArray.length ==2){
			viewHolder.orderform_ticket_item_platform.setText(sArray[0]);
			viewHolder.orderform_ticket_item_limit.setText(sArray[1]);
		}
		viewHolder.orderform_ticket_item_timeLimit.setText(list.get(position).getValidDate());
		viewHolder.orderform_ticket_item_money.setText(String.valueOf(list.get(position).getCouponValue()));
		// The label is first reset to "unknown" and then replaced with the cash coupon label only
		// when couponsType is 1; the reset keeps a recycled row from showing the previous coupon's
		// type.
		viewHolder.orderform_ticket_item_type.setText("未知");
		if(list.get(position).getCouponsType() ==1){
			viewHolder.orderform_ticket_item_type.setText("现金券");
		}
		// Status "0" gives the normal background and "1" the selected one. Any other value leaves
		// the background the recycled row already had.
		if (list.get(position).getStatus().equals("0")){
			viewHolder.orderform_ticket_bg.setBackgroundResource(R.drawable.orderform_ticket_bg);
		}else if(list.get(position).getStatus().equals("1")){
			viewHolder.orderform_ticket_bg.setBackgroundResource(R.drawable.orderform_ticket_choice_bg);
		}
		return view;
	}

	/**
	 * Caches the seven child views of one coupon row.
	 */
	private class ViewHolder {
		private TextView orderform_ticket_item_title;// 优惠券名称
		private TextView orderform_ticket_item_limit;// 优惠券使用条件
		private TextView orderform_ticket_item_timeLimit;// 优惠券使用时间
		private TextView orderform_ticket_item_money;// 优惠券优惠金额
		private TextView orderform_ticket_item_type;// 优惠券类型
		private TextView orderform_ticket_item_platform;// 优惠券平台
		private ViewGroup orderform_ticket_bg;//优惠卷选择背景
	}
}

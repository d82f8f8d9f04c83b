/*
 * Fills the order rows on the payment-success screen from PayModel.payBean's order list: order
 * number, price, transport time and a pickup-code line. Rows are recycled through a ViewHolder
 * stored in each view's tag, and setContentPayOrderView refills all four fields on every getView
 * call. The isDelivery flag, fixed at construction, decides whether the pickup-code line is shown.
 */
package com.jalranex.ifood.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.pay.bean.OrderInfoBean;
import com.jalranex.ifood.module.pay.model.PayModel;

import java.util.List;

/**
 * 
 * 支付成功页面订单列表的Adapter
 * 
 * 
 */
public class PaySucceedAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Taken from PayModel.payBean when the adapter is built, so payBean and its order list must be
	 * set first. Nothing in this class replaces the list afterwards.
	 */
	private List<OrderInfoBean> orderInfoBeans = PayModel.payBean
			.getOrderInfoList();
	/**
	 * The one-argument constructor leaves this false, so the pickup code is shown.
	 */
	private boolean isDelivery;

	public PaySucceedAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}
	
	public PaySucceedAdapter(Context context,boolean isDelivery) {
		this.mInflater = LayoutInflater.from(context);
		this.isDelivery=isDelivery;
	}

	@Override
	public int getCount() {

		// The count is the list size as is, so the list has to be non-null by the time the list
		// view asks.
		return orderInfoBeans.size();
	}

	@Override
	public Object getItem(int position) {

		return orderInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderPayOrderView viewHolderPayOrderView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pay_succeed_item, null);
			viewHolderPayOrderView = getViewHolderPayOrderView(convertView);
			convertView.setTag(viewHolderPayOrderView);
		} else {
			viewHolderPayOrderView = (ViewHolderPayOrderView) convertView
					.getTag();
		}
		setContentPayOrderView(viewHolderPayOrderView, position);
		return convertView;
	}

	private void setContentPayOrderView(
			ViewHolderPayOrderView viewHolderPayOrderView, int position) {
		if (orderInfoBeans != null && orderInfoBeans.size() > 0) {

			// Same labelling as PayOrderAdapter: several orders get a 1-based index, so position 1
			// shows "订单号（2）:". A single order gets none.
			if (orderInfoBeans.size() > 1) {
				viewHolderPayOrderView.pay_succeed_order_num_name
						.setText("订单号（" + (position + 1) + "）:"
								+ orderInfoBeans.get(position)
										.getOrderNumber());
			} else {
				viewHolderPayOrderView.pay_succeed_order_num_name.setText("订单号:"
						+ orderInfoBeans.get(position).getOrderNumber());
			}
			viewHolderPayOrderView.pay_succeed_order_num_price.setText("￥"
					+ orderInfoBeans.get(position).getOrderPrice());
			viewHolderPayOrderView.pay_succeed_transport_time_value
					.setText(orderInfoBeans.get(position).getTransportTime());
			
			// Both branches set visibility explicitly, so the result does not depend on the
			// layout's default.
			if (isDelivery) {
				viewHolderPayOrderView.pay_succeed_take_num.setVisibility(View.GONE);
			}else{
				viewHolderPayOrderView.pay_succeed_take_num.setVisibility(View.VISIBLE);
			}
			viewHolderPayOrderView.pay_succeed_take_num
			.setText("取货码："
					+ orderInfoBeans.get(position).getTakeDishNum());
		}
	}

	/**
	 * viewholder 缓存宿引号、名称
	 * 
	 */
	public class ViewHolderPayOrderView {
		public TextView pay_succeed_order_num_name;
		public TextView pay_succeed_order_num_price;
		public TextView pay_succeed_transport_time_value;
		public TextView pay_succeed_take_num;
	}

	/**
	 * Looks up the four TextViews once per inflated row. Each id must exist in pay_succeed_item,
	 * or findViewById returns null and binding fails.
	 */
	private ViewHolderPayOrderView getViewHolderPayOrderView(View convertView) {
		ViewHolderPayOrderView viewHolderPayOrderView = new ViewHolderPayOrderView();
		viewHolderPayOrderView.pay_succeed_order_num_name = (TextView) convertView
				.findViewById(R.id.pay_succeed_order_num_name);
		viewHolderPayOrderView.pay_succeed_order_num_price = (TextView) convertView
				.findViewById(R.id.pay_succeed_order_num_price);
		viewHolderPayOrderView.pay_succeed_transport_time_value = (TextView) convertView
				.findViewById(R.id.pay_succeed_transport_time_value);
		viewHolderPayOrderView.pay_succeed_take_num = (TextView) convertView
				.findViewById(R.id.pay_succeed_take_num);
		return viewHolderPayOrderView;
	}

}

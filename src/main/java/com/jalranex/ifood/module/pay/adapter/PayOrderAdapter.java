/*
 * Shows one row per order in a list view, with the order's number and price, taken from
 * PayModel.payBean or from a list passed in. getView inflates a row only when no recycled one is
 * offered and caches its two TextViews in a ViewHolder kept as the view's tag. Every row, new or
 * recycled, is refilled by setContentPayOrderView. setData swaps the list and makes the list view
 * redraw.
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
 * 选择支付方式的Adapter
 * 
 * 
 */
public class PayOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Read once when the adapter is built, so PayModel.payBean must be non-null by then. If
	 * initPayBean later replaces payBean, this field keeps the old bean's list until setData is
	 * called.
	 */
	private List<OrderInfoBean> orderInfoBeans = PayModel.payBean
			.getOrderInfoList();

	public PayOrderAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given orders instead of PayModel.payBean's; setData replaces them later. The field
	 * initializer above still runs first, so PayModel.payBean must be set here too.
	 */
	public PayOrderAdapter(Context context, List<OrderInfoBean> orderInfoBeans) {
		this.mInflater = LayoutInflater.from(context);
		this.orderInfoBeans = orderInfoBeans;
	}

	public void setData(List<OrderInfoBean> orderInfoBeans) {
		this.orderInfoBeans = orderInfoBeans;
		// Without this call the list view keeps its old count and rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list, which can come in through the second constructor or setData, shows as an
		// empty list instead of failing.
		return orderInfoBeans == null ? 0 : orderInfoBeans.size();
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
			convertView = mInflater.inflate(R.layout.pay_order_num_item, null);
			viewHolderPayOrderView = getViewHolderPayOrderView(convertView);
			// Storing the holder as the tag lets recycled rows skip findViewById.
			convertView.setTag(viewHolderPayOrderView);
		} else {
			viewHolderPayOrderView = (ViewHolderPayOrderView) convertView
					.getTag();
		}
		setContentPayOrderView(viewHolderPayOrderView, position);
		return convertView;
	}

	/**
	 * 
	 * @param viewHolderPayOrderView
	 * @param position
	 */
	private void setContentPayOrderView(
			ViewHolderPayOrderView viewHolderPayOrderView, int position) {
		if (orderInfoBeans != null && orderInfoBeans.size() > 0) {

			// With several orders the label carries a 1-based index: position 0 of 2 gives
			// "订单号（1）:" plus the number. A single order gets no index.
			if (orderInfoBeans.size() > 1) {
				viewHolderPayOrderView.pay_order_num_name.setText("订单号（"
						+ (position + 1) + "）:"
						+ orderInfoBeans.get(position).getOrderNumber());
			} else {
				viewHolderPayOrderView.pay_order_num_name.setText("订单号:"
						+ orderInfoBeans.get(position).getOrderNumber());
			}
			viewHolderPayOrderView.pay_order_num_price.setText("￥"
					+ orderInfoBeans.get(position).getOrderPrice());
		}
	}

	/**
	 * viewholder 缓存宿引号、名称
	 * 
	 */
	public class ViewHolderPayOrderView {
		public TextView pay_order_num_name;
		public TextView pay_order_num_price;
	}

	private ViewHolderPayOrderView getViewHolderPayOrderView(View convertView) {
		ViewHolderPayOrderView viewHolderPayOrderView = new ViewHolderPayOrderView();
		viewHolderPayOrderView.pay_order_num_name = (TextView) convertView
				.findViewById(R.id.pay_order_num_name);
		viewHolderPayOrderView.pay_order_num_price = (TextView) convertView
				.findViewById(R.id.pay_order_num_price);
		return viewHolderPayOrderView;
	}
}

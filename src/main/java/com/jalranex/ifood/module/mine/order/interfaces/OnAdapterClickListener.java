/*
 * Callback through which an adapter passes an order id, an order type and an int tag to its
 * listener.
 */
package com.jalranex.ifood.module.mine.order.interfaces;

public interface OnAdapterClickListener {
	public void getOrderIdAndType(String orderId, String orderType, int tag);
}

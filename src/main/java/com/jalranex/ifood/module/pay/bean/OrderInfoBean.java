/*
 * Serializable holder for one order inside a pending payment, filled through getters and setters.
 * Every value, the price included, is kept as the string the server sent.
 */
package com.jalranex.ifood.module.pay.bean;

import java.io.Serializable;

/**
 * 待支付订单中的单个订单：订单号、金额、商家、取餐时间和取货码
 */
public class OrderInfoBean implements Serializable {

	private String orderNumber;// 订单号
	/**
	 * Kept as text; parse it before any arithmetic or comparison.
	 */
	private String orderPrice;// 订单金额
	private String storeId;// 商家id
	private String transportTime;// 配送(取餐)时间
	private String takeDishNum;// 取货码

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTransportTime() {
		return transportTime;
	}

	public void setTransportTime(String transportTime) {
		this.transportTime = transportTime;
	}

	public String getTakeDishNum() {
		return takeDishNum;
	}

	public void setTakeDishNum(String takeDishNum) {
		this.takeDishNum = takeDishNum;
	}

}

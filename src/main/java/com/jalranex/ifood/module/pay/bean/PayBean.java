/*
 * Serializable pending-payment data for the payment page: totals, wallet balance, remaining time,
 * delivery details and the list of orders paid together. Amounts and times are strings as
 * received, so callers convert them before calculating.
 */
package com.jalranex.ifood.module.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单后返回的待支付数据（支付页面使用）
 */
public class PayBean implements Serializable {

	private String allOrderNumber;// 合并支付的订单号
	private String paymentAmount;// 应付金额，元
	private String mealCardPay;// 钱包(饭卡)余额，元
	/**
	 * Milliseconds as text; for example, "90000" means a minute and a half is left to pay.
	 */
	private String waitTime;// 剩余支付时间，毫秒
	/**
	 * Compared as text: "0" is self pickup and "1" is home delivery, and any other value matches
	 * neither.
	 */
	private String deliveryType;// 配送方式：0自取，1宅配
	private String deliveryAddress;// 配送地址或取餐地址
	private List<OrderInfoBean> orderInfoList;// 订单列表

	/** 订单生成时间，yyyyMMddHHmmss */
	public String time_start;
	/** 订单失效时间，yyyyMMddHHmmss */
	public String time_expire;
	/** 返现说明，为空时不显示 */
	public String backMoneyDesc;

	public String getAllOrderNumber() {
		return allOrderNumber;
	}

	public void setAllOrderNumber(String allOrderNumber) {
		this.allOrderNumber = allOrderNumber;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getMealCardPay() {
		return mealCardPay;
	}

	public void setMealCardPay(String mealCardPay) {
		this.mealCardPay = mealCardPay;
	}

	public String getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public List<OrderInfoBean> getOrderInfoList() {
		return orderInfoList;
	}

	public void setOrderInfoList(List<OrderInfoBean> orderInfoList) {
		this.orderInfoList = orderInfoList;
	}

}

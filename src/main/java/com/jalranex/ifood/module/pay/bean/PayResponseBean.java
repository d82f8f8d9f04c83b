/*
 * Plain holder for the payment submission answer, filled through setters. Unlike PayBean it does
 * not implement Serializable.
 */
package com.jalranex.ifood.module.pay.bean;

/**
 * 提交支付(orderPay)后返回的数据：服务端确定的支付方式、第三方支付金额及回调地址、支付后的余额和积分
 */
public class PayResponseBean {

	/**
	 * The names differ in letter case, so compare with the exact spelling shown.
	 */
	private String payType;// Zeropay、Alipay、wechatpay、Tenpay、Unionpay
	private String tenpay;// 需第三方支付的金额，元
	private String callBackNotifyUrl;// 第三方支付的异步通知地址
	/**
	 * Both values are strings as received; parse them before showing or comparing.
	 */
	private String money;// 支付后钱包余额
	private String score;// 支付后积分

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTenpay() {
		return tenpay;
	}

	public void setTenpay(String tenpay) {
		this.tenpay = tenpay;
	}

	public String getCallBackNotifyUrl() {
		return callBackNotifyUrl;
	}

	public void setCallBackNotifyUrl(String callBackNotifyUrl) {
		this.callBackNotifyUrl = callBackNotifyUrl;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}

/*
 * Carries the result of a wallet payment request: pay type, order number, callback URL, the amount
 * as text and a nested MyWalletRecordBean, through plain getters and setters.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

import java.io.Serializable;

public class MyWalletPayResponseBean implements Serializable{
	/**
	 * A fixed ID keeps serialized forms readable after compatible field changes; change it only
	 * when old data should be rejected.
	 */
	private static final long serialVersionUID = -8234571941517594453L;
	private String payType;//支付类型
    private String orderNumber;//订单号
    private String callBackNotifyUrl;
    private String money;
    /**
     * Serializing this bean also serializes record, so when record is non-null its type must
     * implement Serializable or writing fails with NotSerializableException.
     */
    private MyWalletRecordBean record;
    public String getPayType() {
        return payType;
    }
    public void setPayType(String payType) {
        this.payType = payType;
    }
    public String getOrderNumber() {
        return orderNumber;
    }
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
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
    public MyWalletRecordBean getRecord() {
        return record;
    }
    public void setRecord(MyWalletRecordBean record) {
        this.record = record;
    }
}

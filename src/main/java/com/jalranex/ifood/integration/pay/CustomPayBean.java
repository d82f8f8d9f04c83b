/*
 * Plain holder for the server's answer to a privilege card purchase. It carries the payment
 * channel to use, the order number and the notification address, each read and written through a
 * getter and a setter.
 */
package com.jalranex.ifood.integration.pay;

/**
 * 购买特权卡(buyPrivilegeCard)返回的数据：服务端确定的支付方式、订单号和异步通知地址
 */
public class CustomPayBean {

    private String payType;// Alipay 或 wechatpay
    private String orderNumber;// 订单号
    private String callBackNotifyUrl;// 异步通知地址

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
}

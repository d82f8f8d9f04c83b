/*
 * Event announcing a successful third-party payment, carrying the channel name and the paid order
 * number.
 */
package com.jalranex.ifood.integration.pay;

/**
 * 第三方支付成功的事件（在 EventBusHolder 上发送）
 */
public class PayResultEvent {

    /** 支付方式，如 Alipay */
    public String payType;
    /** 支付成功的订单号 */
    public String orderNumber;

    public PayResultEvent(String payType, String orderNumber) {
        this.payType = payType;
        this.orderNumber = orderNumber;
    }
}

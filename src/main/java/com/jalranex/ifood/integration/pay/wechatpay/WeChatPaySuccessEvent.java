/*
 * Event object that carries only the payment source string of a successful WeChat payment.
 */
package com.jalranex.ifood.integration.pay.wechatpay;

/**
 * 微信支付成功事件；payFrom 为支付来源，如 pf_zhifu（订单支付）
 */
public class WeChatPaySuccessEvent {

    public String payFrom;

    public WeChatPaySuccessEvent(String payFrom) {
        this.payFrom = payFrom;
    }
}

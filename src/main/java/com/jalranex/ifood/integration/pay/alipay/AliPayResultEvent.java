/*
 * Event reporting how an Alipay payment ended, as one of four result codes plus the order number;
 * AliPayClient posts one for each result it handles.
 */
package com.jalranex.ifood.integration.pay.alipay;

/**
 * 支付宝支付结果事件（在 EventBusHolder 上发送）
 */
public class AliPayResultEvent {

    /** 支付成功(9000) */
    public static final int RESULT_SUCCESS = 1;
    /** 支付结果确认中(8000)，需向服务端确认 */
    public static final int RESULT_CONFIRMING = 2;
    /** 支付失败 */
    public static final int RESULT_FAILED = 3;
    /** 用户取消(6001) */
    public static final int RESULT_CANCELED = 4;

    /**
     * Holds one of the RESULT_ constants.
     */
    public int resultCode;
    /** 订单号 */
    public String payInfo;

    public AliPayResultEvent(int resultCode, String payInfo) {
        this.resultCode = resultCode;
        this.payInfo = payInfo;
    }
}

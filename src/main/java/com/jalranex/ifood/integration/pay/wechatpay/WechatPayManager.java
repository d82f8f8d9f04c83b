/*
 * Thin wrapper for the weekly booking payment: every call goes unchanged to the WCPayApi obtained
 * for the context, including the prepay order id listener.
 */
package com.jalranex.ifood.integration.pay.wechatpay;

import android.content.Context;

/**
 * 微信支付管理（一周预订付款界面使用），获取预支付订单和调起微信都交给 WCPayApi
 */
public class WechatPayManager {

    private WCPayApi wcPayApi;

    private WechatPayManager(Context context) {
        wcPayApi = WCPayApi.getInstance(context);
    }

    /**
     * Returns a new manager on each call; the WCPayApi behind it comes from WCPayApi.getInstance.
     */
    public static WechatPayManager getInstance(Context context) {
        return new WechatPayManager(context);
    }

    public void setGetPrepayOrderIdListener(WCPayApi.OnGetPrepayOrderIdListener listener) {
        wcPayApi.setGetPrepayOrderIdListener(listener);
    }

    /**
     * 参数同 {@link WCPayApi#startWeChatPay}
     */
    public void startWeChatPay(String totalFee, String notifyUrl, String outTradeNo, String extData,
                               String timeStart, String timeExpire) {
        wcPayApi.startWeChatPay(totalFee, notifyUrl, outTradeNo, extData, timeStart, timeExpire);
    }
}

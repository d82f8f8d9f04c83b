/*
 * Starts a WeChat payment for one IntegrationPayBean: startWeChatPay formats the fee, builds
 * extData from payFrom and the order number, and hands everything to WCPayApi with the start and
 * expiry times left null.
 */
package com.jalranex.ifood.integration.pay.wechatpay;

import android.content.Context;

import com.jalranex.ifood.integration.pay.IntegrationPayBean;

import java.text.DecimalFormat;

/**
 * 用 IntegrationPayBean 发起微信支付（充值、购买特权卡）；payFrom 标识支付来源，
 * 以 "payFrom-订单号" 作为 extData 交给微信，WXPayEntryActivity 据此分发支付结果
 */
public class WCPayClient {

    private Context context;
    private IntegrationPayBean integrationPayBean;
    private String payFrom;

    private WCPayClient(Context context, IntegrationPayBean integrationPayBean, String payFrom) {
        this.context = context;
        this.integrationPayBean = integrationPayBean;
        this.payFrom = payFrom;
    }

    /**
     * Each call builds a new client, so nothing is shared between two payments here.
     */
    public static WCPayClient getInstance(Context context, IntegrationPayBean integrationPayBean, String payFrom) {
        return new WCPayClient(context, integrationPayBean, payFrom);
    }

    public void startWeChatPay() {
        // The fee always gets exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        String totalFee = new DecimalFormat("0.00").format(integrationPayBean.getTotalFee());
        String extData = payFrom + "-" + integrationPayBean.getOutTradeNo();
        WCPayApi.getInstance(context).startWeChatPay(totalFee, integrationPayBean.getNotifyUrl(),
                integrationPayBean.getOutTradeNo(), extData, null, null);
    }
}

/*
 * Order data a caller fills in before starting a third-party payment. AliPayClient reads the
 * subject, body, notify address, order number, fee and optional expiry time from it to build its
 * order string.
 */
package com.jalranex.ifood.integration.pay;

/**
 * 第三方支付(支付宝、微信)所需的订单信息
 */
public class IntegrationPayBean {

    private String subject;// 商品名称
    private String body;// 商品详情
    private String notifyUrl;// 服务器异步通知地址
    /**
     * Also used as the order number in the result events AliPayClient posts.
     */
    private String outTradeNo;// 商户订单号
    /**
     * AliPayClient sends this with two decimals, so 12.5 goes out as "12.50".
     */
    private double totalFee;// 金额，元
    private String tradeType;// 交易类型，如 APP

    /**
     * 订单失效时间，yyyy-MM-dd HH:mm:ss；为空时使用默认的30分钟
     */
    public String timeExpire;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}

/*
 * Carries the share request's transaction string to subscribers after a successful share.
 */
package com.jalranex.ifood.wxapi;

/**
 * 分享到微信成功的事件（在 EventBusHolder 上发送）
 */
public class WxShareEvent {

    /** 发送分享请求时的 transaction */
    public String transaction;

    public WxShareEvent(String transaction) {
        this.transaction = transaction;
    }
}

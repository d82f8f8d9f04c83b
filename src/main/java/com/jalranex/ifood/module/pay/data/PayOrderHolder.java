/*
 * One process-wide static slot for the order awaiting payment; the private constructor stops
 * instances from being made.
 */
package com.jalranex.ifood.module.pay.data;

import com.jalranex.ifood.module.pay.bean.PayBean;

/**
 * 当前待支付的订单（一周预订付款界面读取）；没有待支付订单时为 null
 */
public class PayOrderHolder {

    public static PayBean current;

    private PayOrderHolder() {
    }
}

/*
 * Holds the payment status read from the check-pay response's data.
 */
package com.jalranex.ifood.module.pay;

public class CheckPayBean {
    public int payStatus;//支付状态：0未支付，1支付

}

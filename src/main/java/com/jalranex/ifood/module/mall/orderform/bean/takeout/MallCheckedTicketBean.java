/*
 * Serializable record of one checked coupon: an id string and an amount held as a double.
 */
package com.jalranex.ifood.module.mall.orderform.bean.takeout;

import java.io.Serializable;

public class MallCheckedTicketBean implements Serializable {
    /**
     * Fixed at 1L, so Java serialization reads streams written by earlier builds only while this
     * value stays the same; changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String money_pay_coupon_id;
    /**
     * A primitive double, so it is 0.0 when never set and can never be null; binary floating point
     * cannot hold every decimal amount exactly, for example 0.1.
     */
    private double money_pay_coupon;

    public String getMoney_pay_coupon_id() {
        return money_pay_coupon_id;
    }

    public void setMoney_pay_coupon_id(String money_pay_coupon_id) {
        this.money_pay_coupon_id = money_pay_coupon_id;
    }

    public double getMoney_pay_coupon() {
        return money_pay_coupon;
    }

    public void setMoney_pay_coupon(double money_pay_coupon) {
        this.money_pay_coupon = money_pay_coupon;
    }
}

/*
 * Records one chosen coupon as an id and a double amount, and is Serializable for standard Java
 * serialization.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.takeout;

import java.io.Serializable;

public class TakeOutCheckedTicketBean implements Serializable {

    /**
     * Pinned to 1L so the stream id does not change when the class is edited; the writer and the
     * reader must agree on it.
     */
    private static final long serialVersionUID = 1L;

    private String money_pay_coupon_id;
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

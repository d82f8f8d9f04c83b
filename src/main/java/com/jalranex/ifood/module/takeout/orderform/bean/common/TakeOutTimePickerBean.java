/*
 * Describes one selectable option with an id, a display string and two nullable fee amounts,
 * stored without any calculation.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

public class TakeOutTimePickerBean {

    private String timePickerId;
    private String time; // 配送方式名称
    /**
     * Both fees are boxed Double values, so either can be null when no fee was given; unboxing a
     * null into a double throws NullPointerException, so check for null before doing arithmetic.
     */
    private Double sendDeliveryMoney; // 配送费用
    private Double selfDeliveryMoney; // 自提优惠费用

    public String getTimePickerId() {
        return timePickerId;
    }

    public void setTimePickerId(String timePickerId) {
        this.timePickerId = timePickerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Double getSelfDeliveryMoney() {
        return selfDeliveryMoney;
    }

    public void setSelfDeliveryMoney(Double selfDeliveryMoney) {
        this.selfDeliveryMoney = selfDeliveryMoney;
    }

    public Double getSendDeliveryMoney() {
        return sendDeliveryMoney;
    }

    public void setSendDeliveryMoney(Double sendDeliveryMoney) {
        this.sendDeliveryMoney = sendDeliveryMoney;
    }
}

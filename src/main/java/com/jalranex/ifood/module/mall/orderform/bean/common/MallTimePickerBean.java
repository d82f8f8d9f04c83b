/*
 * Describes one selectable time entry: a time string, an id string, and two money amounts for self
 * delivery and send delivery. The amounts are BigDecimal, so they keep exact decimal values, and
 * they start null.
 */
package com.jalranex.ifood.module.mall.orderform.bean.common;

import java.math.BigDecimal;

public class MallTimePickerBean {

    private String time;
    /**
     * Null until set, so arithmetic such as selfDeliveryMoney.add(sendDeliveryMoney) throws
     * NullPointerException unless both amounts were set first.
     */
    private BigDecimal selfDeliveryMoney;
    private BigDecimal sendDeliveryMoney;
    private String timePickerId;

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

    public BigDecimal getSelfDeliveryMoney() {
        return selfDeliveryMoney;
    }

    public void setSelfDeliveryMoney(BigDecimal selfDeliveryMoney) {
        this.selfDeliveryMoney = selfDeliveryMoney;
    }

    public BigDecimal getSendDeliveryMoney() {
        return sendDeliveryMoney;
    }

    public void setSendDeliveryMoney(BigDecimal sendDeliveryMoney) {
        this.sendDeliveryMoney = sendDeliveryMoney;
    }
}

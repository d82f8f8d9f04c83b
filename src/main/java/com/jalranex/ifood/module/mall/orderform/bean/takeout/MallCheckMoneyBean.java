/*
 * Pairs an int index with a BigDecimal amount; position defaults to 0, a valid first index, and
 * money stays null until set.
 */
package com.jalranex.ifood.module.mall.orderform.bean.takeout;

import java.math.BigDecimal;

/**
 * The freight of the time slot chosen for one sub-menu: position is the sub-menu's index in the
 * order form, money the slot's delivery charge. The order form keeps at most one per position and
 * sums them into the freight.
 */
public class MallCheckMoneyBean {

    private int position;
    /**
     * Slots of 5.00 and 3.00 at positions 0 and 1 add up to 8.00 freight.
     */
    private BigDecimal money;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
}

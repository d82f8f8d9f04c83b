/*
 * Two-field record with getters and setters; nothing here enforces the rule of one entry per
 * position, so the order page must keep it when adding.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.takeout;

/**
 * desc: 某个品类（position 为它在订单中的下标）所选配送时间的配送费/自取费 money；
 * 订单页每个 position 只保留一项，合计后即为配送费。
 */
public class CheckMoneyBean {

    private int position;
    private double money;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}

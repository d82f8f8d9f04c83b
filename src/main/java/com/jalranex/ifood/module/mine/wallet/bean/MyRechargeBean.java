/*
 * Holds one recharge option: two double amounts, an int flag and a rate string, exposed through
 * getters and setters only.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping fields therefore makes earlier serialized instances unreadable.
 */
public class MyRechargeBean  implements Serializable {
    /**
     * Doubles cannot hold values such as 0.1 exactly, so round or format before display or
     * equality checks.
     */
    private double money;
    private int isPrivilege;
    private String rate;
    private double baseMoney;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getIsPrivilege() {
        return isPrivilege;
    }

    public void setIsPrivilege(int isPrivilege) {
        this.isPrivilege = isPrivilege;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public double getBaseMoney() {
        return baseMoney;
    }

    public void setBaseMoney(double baseMoney) {
        this.baseMoney = baseMoney;
    }
}

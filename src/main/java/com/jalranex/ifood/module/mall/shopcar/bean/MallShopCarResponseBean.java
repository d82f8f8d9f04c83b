/*
 * Top-level cart result: the list of cart groups plus two totals, amountPayable and presentMoney,
 * both kept as BigDecimal to avoid rounding. It has getters and setters only.
 */
package com.jalranex.ifood.module.mall.shopcar.bean;

import java.math.BigDecimal;
import java.util.List;

public class MallShopCarResponseBean {
    /**
     * Each element is one MallShopCarListBean group.
     */
    private List<MallShopCarListBean> carList;
    private BigDecimal amountPayable;
    private BigDecimal presentMoney;

    public List<MallShopCarListBean> getCarList() {
        return carList;
    }

    public void setCarList(List<MallShopCarListBean> carList) {
        this.carList = carList;
    }

    public BigDecimal getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(BigDecimal amountPayable) {
        this.amountPayable = amountPayable;
    }

    public BigDecimal getPresentMoney() {
        return presentMoney;
    }

    public void setPresentMoney(BigDecimal presentMoney) {
        this.presentMoney = presentMoney;
    }
}

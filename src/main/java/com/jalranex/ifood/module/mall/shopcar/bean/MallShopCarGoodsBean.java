/*
 * Holds one goods item inside a package cart line as plain properties with getters and setters;
 * nothing here validates or computes.
 */
package com.jalranex.ifood.module.mall.shopcar.bean;

/**
 * One goods item contained in a cart line that is a package (打包/套餐); shown in the package
 * pop-up. The price stays a String as delivered.
 */
public class MallShopCarGoodsBean {

    private String goodsName;
    /**
     * Any caller doing arithmetic must parse this first. This class does not check for null or
     * non-numeric text.
     */
    private String goodsPrice;
    private int goodsAmount;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }
}

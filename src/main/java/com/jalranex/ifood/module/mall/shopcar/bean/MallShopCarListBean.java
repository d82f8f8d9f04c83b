/*
 * Holds one group of a mall cart response: its activity type, two decimal amounts, and the lists
 * of goods, gifts, huangou items and rules that belong to the group. It has only plain fields with
 * getters and setters. The lists are stored and returned by reference, so a caller who changes a
 * returned list changes the bean.
 */
package com.jalranex.ifood.module.mall.shopcar.bean;

import java.math.BigDecimal;
import java.util.List;

public class MallShopCarListBean {

    private String avtivityType;
    /**
     * count and standard use BigDecimal so decimal amounts keep their exact digits.
     */
    private BigDecimal count;
    private BigDecimal standard;




    private List<MallShopCarGiveListBean> giveList;
    /**
     * Entries of the same type that the goods-list adapter displays row by row.
     */
    private List<MallShopCarGoodsListBean> goodsList;
    private List<MallShopCarHuoGouListBean> huangouList;
    private List<MallShopCarRuleBean> ruleList;

    public String getAvtivityType() {
        return avtivityType;
    }

    public void setAvtivityType(String avtivityType) {
        this.avtivityType = avtivityType;
    }

    public BigDecimal getCount() {
        return count;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }

    public BigDecimal getStandard() {
        return standard;
    }

    public void setStandard(BigDecimal standard) {
        this.standard = standard;
    }

    public List<MallShopCarRuleBean> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<MallShopCarRuleBean> ruleList) {
        this.ruleList = ruleList;
    }


    public List<MallShopCarGoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MallShopCarGoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<MallShopCarGiveListBean> getGiveList() {
        return giveList;
    }

    public void setGiveList(List<MallShopCarGiveListBean> giveList) {
        this.giveList = giveList;
    }

    public List<MallShopCarHuoGouListBean> getHuangouList() {
        return huangouList;
    }

    public void setHuangouList(List<MallShopCarHuoGouListBean> huangouList) {
        this.huangouList = huangouList;
    }


}

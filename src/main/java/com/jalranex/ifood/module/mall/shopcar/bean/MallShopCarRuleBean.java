/*
 * Describes one rule of a cart group: an ID, title and content text, two BigDecimal amounts named
 * standard and back, and an isNew flag. It has only getters and setters, and no value is checked.
 */
package com.jalranex.ifood.module.mall.shopcar.bean;

import java.math.BigDecimal;

public class MallShopCarRuleBean {

    private int ruleID;
    private String title;
    private String content;
    private BigDecimal standard;
    private BigDecimal back;
    /**
     * isNew is an int, not a boolean, so any integer can be stored.
     */
    private int isNew;


    public int getRuleID() {
        return ruleID;
    }

    public void setRuleID(int ruleID) {
        this.ruleID = ruleID;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BigDecimal getStandard() {
        return standard;
    }

    public void setStandard(BigDecimal standard) {
        this.standard = standard;
    }

    public BigDecimal getBack() {
        return back;
    }

    public void setBack(BigDecimal back) {
        this.back = back;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}

/*
 * One cart entry for a combo: its id, name, brand, current and old prices, count, the dishes
 * inside it, discount and option texts, a rice flag and a local selection state. The class only
 * stores values: nothing here computes prices or keeps the count in line with the dish list, so
 * callers must keep them consistent.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.util.List;

public class TakeOutShopCarBean {
    /**
     * Null until set, so a reader must handle a missing state as well as CHECKED and UNCHECKED.
     */
    private LocalCarClickStatus localCarClickStatus;
    private String optionalDetails;
    private String discount;
    private String comboId;
    /**
     * Boxed Double, so either price may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double comboCurrentPrice, comboOldPrice;
    private String comboName;
    private String brandId;
    private String brandName;
    /**
     * The dishes that make up this combo; the bean does not check it against comboNum or the
     * prices.
     */
    private List<DishInfoBean> dishInfoBeanList;
    private int comboNum;
    /**
     * Defaults to false until set.
     */
    private boolean sendRice;
    /**
     * Kept as a String rather than a boolean, so checks must compare text, as the fragment does
     * with "true" for its own menu bean.
     */
    private String isOptional;

    public String getOptionalDetails() {
        return optionalDetails;
    }

    public void setOptionalDetails(String optionalDetails) {
        this.optionalDetails = optionalDetails;
    }

    public LocalCarClickStatus getLocalCarClickStatus() {
        return localCarClickStatus;
    }

    public void setLocalCarClickStatus(LocalCarClickStatus localCarClickStatus) {
        this.localCarClickStatus = localCarClickStatus;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIsOptional() {
        return isOptional;
    }

    public void setIsOptional(String isOptional) {
        this.isOptional = isOptional;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public Double getComboCurrentPrice() {
        return comboCurrentPrice;
    }

    public void setComboCurrentPrice(Double comboCurrentPrice) {
        this.comboCurrentPrice = comboCurrentPrice;
    }

    public Double getComboOldPrice() {
        return comboOldPrice;
    }

    public void setComboOldPrice(Double comboOldPrice) {
        this.comboOldPrice = comboOldPrice;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<DishInfoBean> getDishInfoBeanList() {
        return dishInfoBeanList;
    }

    public void setDishInfoBeanList(List<DishInfoBean> dishInfoBeanList) {
        this.dishInfoBeanList = dishInfoBeanList;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }

    public boolean isSendRice() {
        return sendRice;
    }

    public void setSendRice(boolean sendRice) {
        this.sendRice = sendRice;
    }

    /**
     * Selection state of the entry in the local cart; only these two values exist.
     */
    public enum LocalCarClickStatus {
        CHECKED,// 选中
        UNCHECKED
    }

}

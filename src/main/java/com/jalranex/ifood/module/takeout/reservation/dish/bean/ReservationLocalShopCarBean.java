/*
 * Describes one entry of the local shopping cart: a combo or an optional pairing, with its brand,
 * the dishes in it, quantity, current and original price, discount text, a checked state and a
 * rice flag. It is a plain value holder with no logic, so nothing here keeps the quantity, prices
 * and dish list consistent with each other; whoever fills it must do that. Unlike the category
 * bean, it is not Serializable.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.bean;

import java.util.List;

/**
 * 本地购物车
 */

public class ReservationLocalShopCarBean {

    //品牌Id
    private String brandId;

    //品牌名称
    private String brandName;

    //是否是搭配套餐
    private boolean isOptional;

    //套餐名称
    private String comboName;

    //菜品信息 集合
    private List<ReservationDishInfoBean> dishInfoBeanList;

    //套餐ID
    private String comboId;

    //套餐份数
    private int comboNum;

    //套餐当前价格
    private Double comboCurrentPrice;

    //套餐原价
    private Double comboOldPrice;

    //是否选中 或者 全选 等菜品点击状态
    private ReservationLocalShopCarClickStatus localCarClickStatus;

    //折扣
    private String discount;

    //非套餐的副标题
    private String optionalDetails;

    //是否点击送大米
    private boolean sendRice;

    /**
     * Checked state of a cart entry, used for single selection and select-all handling.
     */
    public enum ReservationLocalShopCarClickStatus {
        CHECKED,    //选中
        UNCHECKED   //不选中
    }

    public ReservationLocalShopCarClickStatus getLocalCarClickStatus() {
        return localCarClickStatus;
    }

    public void setLocalCarClickStatus(ReservationLocalShopCarClickStatus localCarClickStatus) {
        this.localCarClickStatus = localCarClickStatus;
    }

    public List<ReservationDishInfoBean> getDishInfoBeanList() {
        return dishInfoBeanList;
    }

    public void setDishInfoBeanList(List<ReservationDishInfoBean> dishInfoBeanList) {
        this.dishInfoBeanList = dishInfoBeanList;
    }

    public String getOptionalDetails() {
        return optionalDetails;
    }

    public void setOptionalDetails(String optionalDetails) {
        this.optionalDetails = optionalDetails;
    }

    /**
     * The field is named isOptional, but the accessors use the bean property name optional, as
     * isOptional() and setOptional().
     */
    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }


    /**
     * Kept as text rather than a number; no parsing or range check happens here.
     */
    public String getDiscount() {
        return discount;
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


    /**
     * This is a boxed Double, so it can be null, and unboxing it into a double would then throw
     * NullPointerException. The same holds for comboOldPrice.
     */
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

    /**
     * Defaults to 0 for a new instance, and nothing in this class ties it to the prices or the
     * dish list.
     */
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
}

/*
 * Keeps the dish line's values as given: price is an exact BigDecimal while packageId and number
 * are Strings, so any set-meal test or line total needs parsing first.
 */
package com.jalranex.ifood.module.mall.orderform.bean.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One package (dish line) of an order form's sub-menu. Serializable: the sub-menu's package list
 * is handed to the package details screen as the "list" extra. A packageId above 29999 is a set
 * meal (套餐); number and packageId stay Strings as delivered.
 */
public class MallPackageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Parse before comparing with 29999: "30001" is a set meal, "29999" is not.
     */
    private String packageId;
    private String title;
    private String type;//类型，如赠品
    /**
     * BigDecimal keeps amounts such as 12.50 exact; compare with compareTo, since equals also
     * weighs the scale.
     */
    private BigDecimal price;
    /**
     * Parse before multiplying, e.g. price 12.50 times "2" gives 25.00.
     */
    private String number;//数量
    private String imgUrl;
    private String date;//配送日期

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

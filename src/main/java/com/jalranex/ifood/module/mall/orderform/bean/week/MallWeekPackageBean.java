/*
 * Has the same shape as MallPackageBean without packageId and type; price is an exact BigDecimal
 * while number and date stay Strings.
 */
package com.jalranex.ifood.module.mall.orderform.bean.week;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One package (dish of one day) of the week order form. Serializable: the list is handed to the
 * week package details screen as the "list" extra.
 */
public class MallWeekPackageBean implements Serializable {

    /**
     * Fixed stream id for the list passed as an extra.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private BigDecimal price;
    /**
     * Parse before use, e.g. price 8.00 times "3" gives 24.00.
     */
    private String number;//数量
    private String imgUrl;
    /**
     * Each bean holds its own day, so a week's list can carry a different date per package.
     */
    private String date;//配送日期

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

/*
 * Serializable record with getters and setters for its private fields; only isSupportInvoice is a
 * public int, read and written directly, and any value other than 1 means no invoice.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.week;

import java.io.Serializable;

/**
 * desc: 周订单中的一份餐品（某一天的套餐）；作为 Serializable 列表传给周订单餐品详情界面。
 */
public class WeekPackageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title; // 名称
    /**
     * Boxed, so a missing price stays null; unboxing it for arithmetic then throws
     * NullPointerException.
     */
    private Double price; // 价格
    /**
     * The count is kept as text and must be parsed before summing.
     */
    private String number; // 份数
    private String imgUrl; // 图片
    private String date; // 配送日期
    public int isSupportInvoice; // 是否有发票，1为有

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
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

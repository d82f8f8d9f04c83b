/*
 * Serializable record of one package line, with getters and setters only and no validation.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

import java.io.Serializable;

/**
 * desc: 订单中的一个套餐（或编号大于 29999 的打包项）；作为 Serializable 列表传给套餐详情界面。
 */
public class TakeOutPackageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a string, so readers must parse it to compare it with 29999; a non-numeric id then
     * fails with NumberFormatException.
     */
    private String packageId; // 套餐编号，大于 29999 的为打包
    private String title; // 套餐名称
    private String imgUrl; // 套餐图片
    private String type; // 类型
    private double price; // 价格
    private String number; // 份数
    /**
     * number counts ordinary packages and packNum counts packed items, so a total takes one or the
     * other depending on the id: id 30001 with packNum 2 adds 2.
     */
    private int packNum; // 打包的份数
    private String date; // 配送日期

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPackNum() {
        return packNum;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

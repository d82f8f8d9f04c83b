/*
 * One dish of the reservation menu: its identity, names and pictures, prices as BigDecimal, sales
 * and stock, and the count the user has picked. Most fields are private with plain accessors,
 * while the invoice, big-picture and collect fields are public and are set directly. Nothing here
 * checks ranges, so this class does not keep chooseNum within stock.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 菜品信息
 */

public class ReservationDishInfoBean implements Serializable {

    /**
     * Serializable because the chosen dish goes back to the caller as the "dish" extra of the
     * result Intent.
     */
    private static final long serialVersionUID = -5204711938820361534L;

    //菜品ID
    private String dishId;
    //菜名
    private String dishName;
    //图片
    private String pic;
    //原价
    private BigDecimal oldPrice;
    //现价
    private BigDecimal currentPrice;
    //月销量
    private String salesVolume;
    //已选择份数，ReservationDishModel 加减
    private int chooseNum;
    //库存
    private int stock;
    //描述
    private String intro;
    //品牌ID
    private String brandId;
    //打包费
    private String feePacking;

    /**
     * The fields below are public and read or written directly by callers.
     */
    public int isSupportInvoice;//是否有发票，1为有
    public String bigPic;//大图
    public String desc;//大图页的描述
    public int isCollect;//是否已收藏，1为已收藏

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * BigDecimal keeps exact decimal amounts; the value is null when no price was set.
     */
    public BigDecimal getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(BigDecimal oldPrice) {
        this.oldPrice = oldPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Sales volume is text rather than a number, so it is shown as given.
     */
    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    /**
     * Starts at 0 for a new bean; this class lets it go negative or above stock, so any limits
     * must be kept by the code that changes it.
     */
    public int getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * Unlike the prices, the packing fee is text, so it must be parsed before any arithmetic.
     */
    public String getFeePacking() {
        return feePacking;
    }

    public void setFeePacking(String feePacking) {
        this.feePacking = feePacking;
    }
}

/*
 * Stores the answer's values as declared, with no validation or derived fields: prices are
 * doubles, countDownTimer, salesVolume and isCollect stay Strings for callers to parse, and the
 * list getters return the stored lists, which stay null when never set. Unset int fields read as
 * 0.
 */
package com.jalranex.ifood.module.mall.activitydetalis.bean;

import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import java.util.List;

/**
 * Description : 超市活动（秒杀）商品详情实体，parsed from the activity details answer.
 * timeType: 0 未开始, 1 进行中, 2 已结束; countDownTimer is the remaining time in milliseconds as
 * a String. haveBuy is how many this account has bought, against buyAmountLimit.
 * ruleId, activityType, cartId and packageId go into the order's carJson.
 */
public class MallActivityDetailsBean {

    private String goodsId;
    private String goodsName;
    private String storeId;
    /**
     * A binary double, so a price such as 0.1 is not exact; format it for display rather than
     * printing the raw value.
     */
    private double currentPrice;
    private double oldPrice;
    /**
     * A String count; parse it before any arithmetic.
     */
    private String salesVolume;//已购买人数
    /**
     * Holds HTML markup, so it needs an HTML-capable view or Html.fromHtml to display.
     */
    private String goodDetails;//商品详情（html）
    private String activityDetails;//活动说明（html）
    /**
     * A String, so compare it to "0" with equals rather than ==.
     */
    private String isCollect;//收藏标识，"0" 未收藏
    private int stock;//库存
    /**
     * An unset timeType stays 0 and so reads as 未开始.
     */
    private int timeType;
    /**
     * Parse with Long.parseLong before counting down, e.g. "90000" is 90 seconds; null when never
     * set.
     */
    private String countDownTimer;
    /**
     * Together with haveBuy this gives what the account may still buy: a limit of 3 with haveBuy 1
     * leaves 2.
     */
    private int buyAmountLimit;//限购数量
    /**
     * 0 when never set, so an unset value counts as nothing bought yet.
     */
    private int haveBuy;//已购买数量
    /**
     * An int while activityType, cartId and packageId are Strings, so building carJson mixes both
     * kinds.
     */
    private int ruleId;
    private String activityType;
    private String cartId;
    private String packageId;
    private String goodsType;
    private List<MallActivityPicBean> goodPicList;
    /**
     * Items share MallGoodsBean with the goods list, so each can be handed to the details screen
     * like any list item.
     */
    private List<MallGoodsBean> recommendList;//你可能喜欢

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getGoodDetails() {
        return goodDetails;
    }

    public void setGoodDetails(String goodDetails) {
        this.goodDetails = goodDetails;
    }

    public String getActivityDetails() {
        return activityDetails;
    }

    public void setActivityDetails(String activityDetails) {
        this.activityDetails = activityDetails;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(String countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public int getBuyAmountLimit() {
        return buyAmountLimit;
    }

    public void setBuyAmountLimit(int buyAmountLimit) {
        this.buyAmountLimit = buyAmountLimit;
    }

    public int getHaveBuy() {
        return haveBuy;
    }

    public void setHaveBuy(int haveBuy) {
        this.haveBuy = haveBuy;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public List<MallActivityPicBean> getGoodPicList() {
        // Returns the stored list, not a copy, so changes by the caller change this bean.
        return goodPicList;
    }

    public void setGoodPicList(List<MallActivityPicBean> goodPicList) {
        this.goodPicList = goodPicList;
    }

    public List<MallGoodsBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<MallGoodsBean> recommendList) {
        this.recommendList = recommendList;
    }
}

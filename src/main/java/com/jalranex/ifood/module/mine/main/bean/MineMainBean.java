/*
 * Holds the figures for the main screen: order counts by state, message and coupon counts,
 * experience, rating, score, balance, a nested portrait-update result and an integer privilege
 * flag. Every figure except isPrivilege is stored as a String, so callers must parse numbers
 * themselves, e.g. money "1310.4" as a decimal. The order and message counts are public fields
 * that also have accessors. The remaining strings are private and reached through accessors, and
 * isPrivilege is a public field with no accessor.
 */
package com.jalranex.ifood.module.mine.main.bean;

/**
 *  主界面bean
 */
public class MineMainBean {

    /**
     * updatePortrait : {"prompt":"您的头像有更新","result":1}
     * allOrderNum : 3
     * waitPayOrderNum : 1
     * waitTakeOrderNum : 2
     * waitEvaluateOrderNum : 0
     * newsNum : 1
     * couponNum : 1
     * empirical : 0
     * rating : 普通等级
     * score : 0
     * money : 1310.4

     * isPrivilege : 此参数为后台判断用户是否能够领取优惠券

     */

    public MineMainUpdatePortraitBean updatePortrait;
    /**
     * Counts arrive as text, e.g. 3 orders as "3"; nothing here checks that they are numeric.
     */
    public String allOrderNum;
    public String waitPayOrderNum;
    public String waitTakeOrderNum;
    public String waitEvaluateOrderNum;
    public String newsNum;
    /**
     * From here the strings are private and reachable only through their accessors.
     */
    private String couponNum;
    private String empirical;
    private String rating;
    private String score;
    private String money;
    /**
     * 此参数为后台判断用户是否能够领取优惠券
     */
   public int isPrivilege;
    /**
     * The nested bean is returned as stored; no null check is made.
     */
    public MineMainUpdatePortraitBean getUpdatePortrait() {
        return updatePortrait;
    }

    public void setUpdatePortrait(MineMainUpdatePortraitBean updatePortrait) {
        this.updatePortrait = updatePortrait;
    }
    public String getAllOrderNum() {
        return allOrderNum;
    }

    public void setAllOrderNum(String allOrderNum) {
        this.allOrderNum = allOrderNum;
    }

    public String getWaitPayOrderNum() {
        return waitPayOrderNum;
    }

    public void setWaitPayOrderNum(String waitPayOrderNum) {
        this.waitPayOrderNum = waitPayOrderNum;
    }

    public String getWaitTakeOrderNum() {
        return waitTakeOrderNum;
    }

    public void setWaitTakeOrderNum(String waitTakeOrderNum) {
        this.waitTakeOrderNum = waitTakeOrderNum;
    }

    public String getWaitEvaluateOrderNum() {
        return waitEvaluateOrderNum;
    }

    public void setWaitEvaluateOrderNum(String waitEvaluateOrderNum) {
        this.waitEvaluateOrderNum = waitEvaluateOrderNum;
    }

    public String getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(String newsNum) {
        this.newsNum = newsNum;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getEmpirical() {
        return empirical;
    }

    public void setEmpirical(String empirical) {
        this.empirical = empirical;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}

/*
 * Holds one privilege card the user bought in a group purchase: an int status code, counts and
 * amounts as strings, and three long time values, all behind getter and setter pairs. A nested
 * enum names four time states. The time fields are stored as given and are never translated into
 * those states here, so any mapping between them is done by the code that reads the bean.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

/**
 * 我团购的特权卡
 * cardId	会员卡id
 * cardStatus	卡状态
 * remainNum	剩余人数
 * cardMoney	会员卡金额
 * timeGone	拼团状态
 * couponMoney	优惠金额
 * saledNum	成交总量
 * buyNum	团购数量
 * startTime	开始时间
 * endTime	结束时间
 */
public class MyPrivilegeCouponBean {
    private String cardId;//会员卡id
    /**
     * An int code, while timeGone is a separate string; this class does not relate the two, so
     * updating one leaves the other unchanged.
     */
    private int cardStatus;//卡状态
    private String remainNum;//剩余人数
    private String cardMoney;//会员卡金额
    private String timeGone;//拼团状态
    private String couponMoney;//优惠券金额
    private String saledNum;//成交总量
    private String buyNum;//团购数量
    /**
     * No time unit is enforced for startTime or endTime. A caller comparing them with the clock
     * must use the unit the data arrives in, for example milliseconds to match
     * System.currentTimeMillis().
     */
    private long startTime;//开始时间
    private long endTime;//结束时间
    /**
     * Stored only through its setter and never computed from startTime or endTime here, so it
     * stays consistent with them only if callers set all three together.
     */
    private long differenceTime;//时间差
    private String couponDesc;//优惠信息描述

    /**
     * Four constants in fixed declaration order. ordinal() follows that order from 0 to 3, so
     * reordering them changes any ordinal that is stored or compared.
     */
    public enum TimeStatus{
        STATUS_JIJIANGKANSHI,STATUS_QIANGGOUZHONG,STATUS_YIQIANGGUANG,STATUS_YIJIESHU
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    public String getTimeGone() {
        return timeGone;
    }

    public void setTimeGone(String timeGone) {
        this.timeGone = timeGone;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getSaledNum() {
        return saledNum;
    }

    public void setSaledNum(String saledNum) {
        this.saledNum = saledNum;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDifferenceTime() {
        return differenceTime;
    }

    public void setDifferenceTime(long differenceTime) {
        this.differenceTime = differenceTime;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }
}

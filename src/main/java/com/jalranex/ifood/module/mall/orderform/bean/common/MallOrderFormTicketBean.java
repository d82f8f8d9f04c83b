package com.jalranex.ifood.module.mall.orderform.bean.common;

/**
 * One coupon offered on the order form's ticket screen, parsed from one inner array of the
 * coupon answer. groupNumber is the index of that inner array (set after parsing); status "1"
 * marks a chosen coupon and "0" one not chosen.
 */
public class MallOrderFormTicketBean {

    private String couponsId;
    private String couponName;
    private String couponDescription;//平台与使用限制，以 "_" 分隔
    private String validDate;
    private double couponValue;
    private int couponsType;//1：现金券
    private String status;
    private int groupNumber;

    public String getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public void setCouponsType(int couponsType) {
        this.couponsType = couponsType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }
}

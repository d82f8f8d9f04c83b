/*
 * Holds one coupon's text fields as received. Value and type are strings, not numbers, and the
 * expired and used kinds reuse this class by subclassing.
 */
package com.jalranex.ifood.module.mine.coupon.bean;

import java.io.Serializable;

/**
 * 可使用的优惠券（getUserCoupon 接口返回）
 */
public class UsableCouponBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 优惠券名称 */
	private String couponName;
	/** 优惠券说明，格式为 "备注_内容" */
	private String couponDescriptin;
	/** 有效期 */
	private String validDate;
	/** 面值 */
	private String couponValue;
	/** 类型：1 现金券 */
	private String couponType;

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	/**
	 * Keep this spelling, because the accessor names follow it and bean-based JSON mapping matches
	 * the key to them. Split the value on the underscore to get the remark and the content.
	 */
	public String getCouponDescriptin() {
		return couponDescriptin;
	}

	public void setCouponDescriptin(String couponDescriptin) {
		this.couponDescriptin = couponDescriptin;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	/**
	 * The type is stored as text, so checks must compare it with the string "1", not the number.
	 */
	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

}

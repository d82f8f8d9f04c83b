/*
 * Marks a coupon as expired purely by its type; every field is inherited.
 */
package com.jalranex.ifood.module.mine.coupon.bean;

/**
 * 已过期的优惠券（getUserCoupon 接口返回），字段与可使用的相同
 */
public class OverdueCouponBean extends UsableCouponBean {

	private static final long serialVersionUID = 1L;
}

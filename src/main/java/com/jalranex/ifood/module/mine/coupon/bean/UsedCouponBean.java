/*
 * Marks a coupon as already used purely by its type; every field is inherited.
 */
package com.jalranex.ifood.module.mine.coupon.bean;

/**
 * 已使用的优惠券（getUserCoupon 接口返回），字段与可使用的相同
 */
public class UsedCouponBean extends UsableCouponBean {

	private static final long serialVersionUID = 1L;
}

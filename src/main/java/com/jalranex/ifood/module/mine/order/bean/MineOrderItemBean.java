/*
 * Holds display strings for one package row of an order, all as received. It is Serializable with
 * a fixed serialVersionUID.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.io.Serializable;

/**
 * 订单中的一个套餐（套餐详情列表的一行）
 */
public class MineOrderItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片链接 */
	private String ingUrl;
	/** 套餐名称 */
	private String packageName;
	/** 套餐数量（显示用的文字） */
	private String packageNumber;
	/** 套餐单价 */
	private String packagePrice;
	/** 配送日期，为空时不显示 */
	private String packageDate;

	public MineOrderItemBean() {
	}

	/**
	 * Keep the field spelling, because these accessor names follow it and bean-based JSON mapping
	 * matches the key to them.
	 */
	public String getIngUrl() {
		return ingUrl;
	}

	public void setIngUrl(String ingUrl) {
		this.ingUrl = ingUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * This is display text, not a count, so parse it before doing any arithmetic.
	 */
	public String getPackageNumber() {
		return packageNumber;
	}

	public void setPackageNumber(String packageNumber) {
		this.packageNumber = packageNumber;
	}

	public String getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}

	/**
	 * Check for both null and empty before showing it.
	 */
	public String getPackageDate() {
		return packageDate;
	}

	public void setPackageDate(String packageDate) {
		this.packageDate = packageDate;
	}
}

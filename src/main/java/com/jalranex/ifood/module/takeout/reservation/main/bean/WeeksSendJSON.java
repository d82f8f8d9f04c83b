/*
 * Flat record of one ordered day: date parts, plus goods id, name, count, prices, brand and
 * packing fee, all held as String with getters and setters only. Nothing is converted here, so
 * callers must turn counts and BigDecimal prices into text before setting them.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

/**
 * One chosen day of a week order as it is sent to the server: the date and the dish with its
 * count and prices. All values are text, prices as the plain BigDecimal string.
 */
public class WeeksSendJSON {
	private String day;
	private String week;
	private String month;
	/**
	 * Holds the dish id under the goods name used in the order.
	 */
	private String goodsId;
	private String goodsName;
	/**
	 * The count is text; nothing here checks that it is numeric or positive.
	 */
	private String num;
	/**
	 * Price text is stored exactly as given; this class does no rounding or formatting.
	 */
	private String currentPrice;
	private String oldPrice;
	private String brandId;
	private String feePacking;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getFeePacking() {
		return feePacking;
	}

	public void setFeePacking(String feePacking) {
		this.feePacking = feePacking;
	}

}

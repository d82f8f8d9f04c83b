package com.jalranex.ifood.module.takeout.reservation.main.bean;

import java.math.BigDecimal;

/**
 * One day cell of a week page: the date fields come from the server, the dish fields are filled
 * when a dish is chosen for that day. A non-empty pic is what marks the day as chosen. The
 * trailing placeholder cell of every page is a bean with all fields unset.
 */
public class ChooseDateBean {
	private String dateId;
	private String day;
	private String month;
	private String week;
	/**
	 * "0" marks a day that cannot be booked; null for the placeholder cell.
	 */
	private String isCheck;
	/**
	 * Sent back by the server on a reload with chosen dishes; 0 means the day can no longer be
	 * ordered.
	 */
	private int ok;

	private String dishId;
	private String dishName;
	private String pic;
	private BigDecimal oldPrice;
	private BigDecimal currentPrice;
	private String salesVolume;
	private int chooseNum;
	private int stock;
	private String intro;
	private String brandId;
	private String feePacking;

	public String getDateId() {
		return dateId;
	}

	public void setDateId(String dateId) {
		this.dateId = dateId;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public int getOk() {
		return ok;
	}

	public void setOk(int ok) {
		this.ok = ok;
	}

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

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}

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

	public String getFeePacking() {
		return feePacking;
	}

	public void setFeePacking(String feePacking) {
		this.feePacking = feePacking;
	}

}

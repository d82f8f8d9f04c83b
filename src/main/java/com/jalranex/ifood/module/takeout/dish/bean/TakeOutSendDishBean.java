/*
 * Fastjson-filled description of the rice given free with packed optional sets. It carries dish
 * identity, prices, gift count and special-offer limits that mirror DishInfoBean, and
 * mustPacketNum sets the threshold for the gift.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

/**
 * 自选套餐打包时赠送的菜品（米饭）。dishId 为空表示该店没有赠送菜品。
 * Filled by fastjson from the dish list answer (sendDish).
 */
public class TakeOutSendDishBean {

	private String dishId; // 菜品id
	private String dishName; // 菜品名（赠送的米饭）
	private String brandId; // 品牌id
	private String pic; // 图片
	/**
	 * Plain doubles, so unset prices read 0.0 rather than null as they would in DishInfoBean.
	 */
	private double currentPrice; // 现价
	private double oldPrice; // 原价
	/**
	 * Gift portions, an int that defaults to 0 when the answer omits it.
	 */
	private int chooseNum; // 赠送份数
	private String special; // 是否特价，"true"为特价
	/**
	 * Special-offer counts default to 0 when omitted, since ints cannot be null.
	 */
	private int specialNum; // 特价限购份数
	private int specialStock; // 特价份数
	private int availableBuyNum; // 可购买的特价份数
	private int lockedNum; // 锁定份数
	/**
	 * Threshold on the count of chosen dishes that get rice. For example, with 2, one such dish
	 * gives no rice and two do.
	 */
	private int mustPacketNum; // 自选套餐中应送米饭的菜品达到该份数才赠送

	/**
	 * Check for null or empty before treating this as a real dish.
	 */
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

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public int getChooseNum() {
		return chooseNum;
	}

	public void setChooseNum(int chooseNum) {
		this.chooseNum = chooseNum;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public int getSpecialNum() {
		return specialNum;
	}

	public void setSpecialNum(int specialNum) {
		this.specialNum = specialNum;
	}

	public int getSpecialStock() {
		return specialStock;
	}

	public void setSpecialStock(int specialStock) {
		this.specialStock = specialStock;
	}

	public int getAvailableBuyNum() {
		return availableBuyNum;
	}

	public void setAvailableBuyNum(int availableBuyNum) {
		this.availableBuyNum = availableBuyNum;
	}

	public int getLockedNum() {
		return lockedNum;
	}

	public void setLockedNum(int lockedNum) {
		this.lockedNum = lockedNum;
	}

	public int getMustPacketNum() {
		return mustPacketNum;
	}

	public void setMustPacketNum(int mustPacketNum) {
		this.mustPacketNum = mustPacketNum;
	}

}

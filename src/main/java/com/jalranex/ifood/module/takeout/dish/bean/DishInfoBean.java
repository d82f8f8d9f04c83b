/*
 * Serializable dish record shared by the ordering, cart and browsing screens. Private fields with
 * accessors hold identity, price, stock and the local choice count. Public fields hold
 * special-offer, detail and cart data. The special-offer fields have getters as well, so either
 * way of reading sees the same value.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.io.Serializable;

/**
 * 菜品信息（点餐页、购物车、菜品浏览共用）
 * Serializable because it travels inside DishCategoryBean/DishClassifyBean through fragment
 * arguments. The special-offer fields are public as well, since the dish screens copy them
 * straight from a refreshed menu onto the shown one.
 */
public class DishInfoBean implements Serializable {

	/**
	 * A fixed id keeps copies passed through fragment arguments readable after compatible class
	 * edits.
	 */
	private static final long serialVersionUID = 6120573902216387105L;

	private String dishId;
	private String dishName;
	private String brandId;
	private String categoryId;
	/**
	 * Boxed Double, so it is null when unset, and calling doubleValue() then throws.
	 */
	private Double currentPrice; // 现价（boxed: the viewer calls doubleValue() on it）
	private Double oldPrice; // 原价
	private String pic;
	private String intro;
	private String salesVolume; // 已售份数
	/**
	 * 0 means sold out; an unset value also reads 0, so a missing stock looks sold out.
	 */
	private int stock; // 库存，0为售完
	private int chooseNum; // 本地已选份数
	private int shouldSendRice; // 打包时每份应送的米饭数

	/**
	 * Text, not a boolean: only the exact string "true" marks a special, and null or "false" do
	 * not.
	 */
	public String special; // 是否特价，"true"为特价
	public int specialNum; // 特价限购份数
	public int specialStock; // 特价份数
	public int availableBuyNum; // 当前用户还可购买的特价份数
	public int lockedNum; // 锁定份数

	public String bigPic; // 大图（菜品浏览）
	public String desc; // 菜品描述（html）
	/**
	 * An int here, while HotelDetailsBean keeps its collect flag as a string.
	 */
	public int isCollect; // 是否收藏 1是 0否
	/**
	 * 购物车中该菜品当前的份数，加入购物车前由界面写入后与库存比较
	 */
	public int currentAddTakeOutShopCarNum;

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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * May return null; unbox only after checking.
	 */
	public Double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(Double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public Double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * Defaults to 0 until a setter runs.
	 */
	public int getChooseNum() {
		return chooseNum;
	}

	public void setChooseNum(int chooseNum) {
		this.chooseNum = chooseNum;
	}

	public int getShouldSendRice() {
		return shouldSendRice;
	}

	public void setShouldSendRice(int shouldSendRice) {
		this.shouldSendRice = shouldSendRice;
	}

	/**
	 * Returns the same value as the public special field, so the getter and the field can be used
	 * interchangeably.
	 */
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

}

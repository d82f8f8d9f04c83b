/*
 * Carries one goods entry of a cart group: identifiers, name and picture, prices, amount,
 * lockedNum and availableBuyNum counts, special-offer count and stock, and a nested list of
 * TakeOutShopCarGoodsBean items. Every private field has a plain getter and setter, except that
 * getOldPrice falls back to the current price. The two public counters have no accessors at all.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

import java.util.List;

public class TakeOutShopCarGoodsListBean {
	
	private int lockedNum;
	private int availableBuyNum;
	private String brandId;
	private String goodsID;
	private String isDaBao;
	private String goodsType;
	private String goodsName;
	/**
	 * Boxed Double, so an unset price is null and unboxing it into a double throws
	 * NullPointerException. An unset oldPrice reads as goodsPrice and an unset special as "false"
	 * (the gift and add-on lines TakeOutShopCarModel builds set neither).
	 */
	private Double goodsPrice;
	private Double oldPrice;
	private String goodsPic;
	private int goodsAmount;
	private int specialNum;
	private String special = "false";
	private int specialStock;
	/**
	 * Null until setGoodsContainList is called; the getter hands back the same list object it was
	 * given, so changes made through it show up here too.
	 */
	private List<TakeOutShopCarGoodsBean> goodsContainList;
	/**
	 * These two are public and are read or written directly, with no getter or setter, unlike the
	 * private fields above; both start at 0.
	 */
	public int currentAddTakeOutShopCarNum;
	public int stock;
	
	
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getGoodsID() {
		return goodsID;
	}
	public String getIsDaBao() {
		return isDaBao;
	}
	public void setIsDaBao(String isDaBao) {
		this.isDaBao = isDaBao;
	}
	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public Double getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	/**
	 * Example: with oldPrice never set and goodsPrice 12.5 this returns 12.5; with oldPrice 15.0
	 * it returns 15.0 whatever goodsPrice is; with both unset it returns null.
	 */
	public Double getOldPrice() {
		return oldPrice == null ? goodsPrice : oldPrice;
	}
	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}
	public int getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(int goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public int getSpecialNum() {
		return specialNum;
	}
	public void setSpecialNum(int specialNum) {
		this.specialNum = specialNum;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public int getSpecialStock() {
		return specialStock;
	}
	public void setSpecialStock(int specialStock) {
		this.specialStock = specialStock;
	}
	public List<TakeOutShopCarGoodsBean> getGoodsContainList() {
		return goodsContainList;
	}
	public void setGoodsContainList(List<TakeOutShopCarGoodsBean> goodsContainList) {
		this.goodsContainList = goodsContainList;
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

/*
 * One item of a package, with price and count as primitives that read 0 when unset. No total is
 * stored here.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

/**
 * 套餐内包含的一件商品（名称、单价、数量）。
 */
public class TakeOutShopCarGoodsBean {

	private String goodsName;
	private double goodsPrice;
	private int goodsAmount;
	
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public double getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public int getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(int goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	
}

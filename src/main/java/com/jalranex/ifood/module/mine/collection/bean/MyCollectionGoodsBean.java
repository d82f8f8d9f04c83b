/*
 * Carries one favourited goods or dish for the collection list. The private fields are reached
 * through accessors, while goodsType, storeId, storeName and formatId are public fields used
 * directly. It is Serializable with a fixed serialVersionUID.
 */
package com.jalranex.ifood.module.mine.collection.bean;

import java.io.Serializable;

/**
 * 收藏的商品/菜品
 * goodsType : "0" 商城商品，其它为外卖菜品
 */
public class MyCollectionGoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 商品id */
	private String goodsId;
	/** 商品名称 */
	private String goodsName;
	/** 商品图片 */
	private String pic;
	/** 现价 */
	private Double currentPrice;
	/** 原价 */
	private Double oldPrice;
	/** 已售份数 */
	private String salesVolume;
	/** 是否特色：0 否 */
	private int special;
	/** 商品类型 */
	public String goodsType;
	/** 商家（品牌）id */
	public String storeId;
	/** 商家名称 */
	public String storeName;
	/** 时间段（规格）id */
	public String formatId;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Returns a boxed Double that is null when the price was absent. Unboxing it for display or
	 * arithmetic without a null check throws.
	 */
	public Double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(Double currentPrice) {
		this.currentPrice = currentPrice;
	}

	/**
	 * This value is also nullable. Check both prices before comparing them.
	 */
	public Double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}

	/**
	 * This is a primitive, so a missing value reads as 0, the same as not special.
	 */
	public int getSpecial() {
		return special;
	}

	public void setSpecial(int special) {
		this.special = special;
	}

}

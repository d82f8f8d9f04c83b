/*
 * Describes one package line of an order: goods and store ids, image link, delivery date, name,
 * quantity, unit price, brand and evaluation state. It is the element type of
 * MineOrderDetailBean's package list, and its quantities are summed per order by
 * MyOrderFormMedal.itemAllNum.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.io.Serializable;

public class MineOrderPackageListItemBean implements Serializable{

	/**
	 * Fixed at 1L, so Java serialization accepts stored forms of this class until the number is
	 * changed.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 
	 * @param goodsId  商品ID
	 * @param ingUrl 图片链接
	 * @param packageDate 配送日期
	 * @param packageName 套餐名称
	 * @param packageNumber 套餐数量
	 * @param packagePrice 套餐单价
	 * @param storeId 商家ID
	 * @param storeName  	商家名称
	 */
	private String goodsId;
	private String ingUrl;
	private String packageDate;
	private String packageName;
	/**
	 * Unlike most of the other values, the quantity is an int, so a missing key leaves it at 0 and
	 * the per-order sum still works.
	 */
	private int packageNumber;
	private String packagePrice;
	private String storeId;
	private String storeName;
    /**
     * Public fields with no accessors, set directly by the JSON parser.
     */
    public int isOptional;
    
    public int brandId;
    public String brandName;
    
	private String evaluateStatus;
	
	
	

	public MineOrderPackageListItemBean() {
		
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getIngUrl() {
		return ingUrl;
	}

	public void setIngUrl(String ingUrl) {
		this.ingUrl = ingUrl;
	}

	public String getPackageDate() {
		return packageDate;
	}

	public void setPackageDate(String packageDate) {
		this.packageDate = packageDate;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPackageNumber() {
		return packageNumber;
	}

	public void setPackageNumber(int packageNumber) {
		this.packageNumber = packageNumber;
	}

	public String getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getEvaluateStatus() {
		return evaluateStatus;
	}

	public void setEvaluateStatus(String evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}
	
	
	
	
	

}

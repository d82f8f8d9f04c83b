/*
 * Plain serializable record with one getter and setter per private field; only the special flag is
 * a public int, read and written directly, and nothing here checks its value.
 */
package com.jalranex.ifood.module.takeout.main.bean;

import java.io.Serializable;

/**
 * 今日推荐的一道菜：菜品、价格、销量及所属商家和时段，点击后进入该商家点餐页并定位到该菜。
 * Serializable because it travels inside TakeOutMainResponseBean.
 */
public class TakeOutMainTodayRecommendBean implements Serializable {

	/**
	 * Declared explicitly so deserialization does not rest on a computed class hash; changing it
	 * makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 3217846098213561457L;

	private String dishId;
	private String dishName;
	private String pic;
	/**
	 * Boxed, as the adapters call toString()/doubleValue() on them.
	 */
	private Double currentPrice;
	/**
	 * Also boxed, so it may be null for a dish without an old price; unboxing it then throws
	 * NullPointerException.
	 */
	private Double oldPrice;
	private String salesVolume;// 已售份数
	private String storeId;// 商家id
	private String storeName;// 商家名
	/**
	 * Like storeId, it is kept exactly as received; no format is checked here.
	 */
	private String timeFrameId;// 时段id
	/**
	 * 1 为特价菜，显示特价标识和原价
	 */
	public int special;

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

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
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

	public String getTimeFrameId() {
		return timeFrameId;
	}

	public void setTimeFrameId(String timeFrameId) {
		this.timeFrameId = timeFrameId;
	}
}

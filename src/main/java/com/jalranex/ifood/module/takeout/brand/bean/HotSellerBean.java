/*
 * Fastjson-filled holder for one hot-selling dish in the top gallery of the store list, tying the
 * dish to its store through brandId and brandName. All fields are private, with plain getters and
 * setters that fastjson uses to fill them.
 */
package com.jalranex.ifood.module.takeout.brand.bean;

/**
 * 热销推荐（商家列表页顶部画廊的一格）：菜品图片、名称、现价/原价、所属商家。
 * Filled by fastjson from the store list answer (hotSellerBeanList).
 */
public class HotSellerBean {

	/**
	 * This is the dish's own id; brandId identifies the store.
	 */
	private String id;// 菜品id
	private String hotSellerTitle;// 菜品名
	private String imgUrl;// 图片路径
	/**
	 * Prices are plain doubles, so a price missing from the answer reads as 0.0 rather than null.
	 */
	private double currentPrice;// 现价
	private double oldPrice;// 原价
	private String brandId;// 商家id
	private String brandName;// 商家名
	/**
	 * "1" 为特价，显示特价标识；其它显示热销标识
	 */
	private String special;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHotSellerTitle() {
		return hotSellerTitle;
	}

	public void setHotSellerTitle(String hotSellerTitle) {
		this.hotSellerTitle = hotSellerTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}
}

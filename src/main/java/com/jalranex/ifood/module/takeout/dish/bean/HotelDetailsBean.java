/*
 * Restaurant detail answer holding display text, the collect flag and the list of offers that
 * FavorableBaseAdapter shows. Every scalar is a string as sent, stars and the collect flag
 * included.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.util.List;

/**
 * 餐厅详情（getBrandDetails_3_5 的返回）
 */
public class HotelDetailsBean {

	private String brandName; // 餐厅名称
	private String brandPic; // 品牌图片
	private String stars; // 星级，为空不显示
	/**
	 * Text, so compare it with "1" rather than testing a boolean; null matches neither state.
	 */
	private String isCollect; // 是否收藏 "0"未收藏 "1"收藏
	private String deliveryTime; // 配送时间
	private String certificate; // 证件
	private String notice; // 公告
	private String invoice; // 发票
	/**
	 * May be null when the answer has no offers; FavorableBaseAdapter treats null as an empty
	 * list.
	 */
	private List<FavorableBean> favorableList; // 特惠

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandPic() {
		return brandPic;
	}

	public void setBrandPic(String brandPic) {
		this.brandPic = brandPic;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public List<FavorableBean> getFavorableList() {
		return favorableList;
	}

	/**
	 * Stores the list by reference, so an adapter built from it sees later changes to it.
	 */
	public void setFavorableList(List<FavorableBean> favorableList) {
		this.favorableList = favorableList;
	}

}

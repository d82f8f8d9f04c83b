/*
 * Top-level data for the ordering screen: a notice, the send-dish rule, a send price, the menu
 * list and the cart list. The fragment reads getClassifyList() and getSendDish() through
 * DishModel.responses, using getIsOptional, getDishId and getMustPacketNum.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.util.List;

/*
 * 点餐主信息
 */

public class DishResponseBean {
	private String notice;
	private TakeOutSendDishBean sendDish;
	private double sendPrice;
	/**
	 * Public like the getter, so callers may replace or mutate it directly; index i matches a
	 * page's classifyIndex.
	 */
	public List<DishClassifyBean> classifyList;
	private List<TakeOutShopCarBean> shopCarList;
	
	public double getSendPrice() {
		return sendPrice;
	}
	public void setSendPrice(double sendPrice) {
		this.sendPrice = sendPrice;
	}
	public List<TakeOutShopCarBean> getShopCarList() {
		return shopCarList;
	}
	public void setShopCarList(List<TakeOutShopCarBean> shopCarList) {
		this.shopCarList = shopCarList;
	}
	public List<DishClassifyBean> getClassifyList() {
		return classifyList;
	}
	public void setClassifyList(List<DishClassifyBean> classifyList) {
		this.classifyList = classifyList;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public TakeOutSendDishBean getSendDish() {
		return sendDish;
	}
	public void setSendDish(TakeOutSendDishBean sendDish) {
		this.sendDish = sendDish;
	}
	
	
}

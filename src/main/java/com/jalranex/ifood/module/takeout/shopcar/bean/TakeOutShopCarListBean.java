/*
 * Holds one cart group: an activity type string, two numeric values count and standard, and four
 * lists holding rules, goods entries, give entries and huangou entries. It only stores and returns
 * what it is given.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

import java.util.List;

public class TakeOutShopCarListBean {

	private String avtivityType;
	/**
	 * Primitive doubles, so an unset count or standard reads as 0.0 rather than null, unlike the
	 * boxed prices in TakeOutShopCarGoodsListBean.
	 */
	private double count;
	private double standard;
	/**
	 * All four lists stay null until their setter runs, so callers must check for null before
	 * iterating.
	 */
	private List<TakeOutShopCarRuleBean> ruleList;
	private List<TakeOutShopCarGoodsListBean> goodsList;
	private List<TakeOutShopCarGiveListBean> giveList;
	private List<TakeOutShopCarHuoGouListBean> huangouList;
	
	
	public String getAvtivityType() {
		return avtivityType;
	}
	public void setAvtivityType(String avtivityType) {
		this.avtivityType = avtivityType;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public double getStandard() {
		return standard;
	}
	public void setStandard(double standard) {
		this.standard = standard;
	}
	public List<TakeOutShopCarRuleBean> getRuleList() {
		return ruleList;
	}
	public void setRuleList(List<TakeOutShopCarRuleBean> ruleList) {
		this.ruleList = ruleList;
	}
	public List<TakeOutShopCarGoodsListBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<TakeOutShopCarGoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}
	public List<TakeOutShopCarGiveListBean> getGiveList() {
		return giveList;
	}
	public void setGiveList(List<TakeOutShopCarGiveListBean> giveList) {
		this.giveList = giveList;
	}
	public List<TakeOutShopCarHuoGouListBean> getHuangouList() {
		return huangouList;
	}
	public void setHuangouList(List<TakeOutShopCarHuoGouListBean> huangouList) {
		this.huangouList = huangouList;
	}
	
	
}

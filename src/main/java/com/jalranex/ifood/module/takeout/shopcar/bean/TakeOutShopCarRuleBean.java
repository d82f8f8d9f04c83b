/*
 * Plain holder of one activity rule; amounts are double and isNew is an int flag, and all of them
 * read 0 when unset.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

/**
 * 购物车活动的一条优惠规则：满 standard 元时返还 back 元（或可领赠品/换购），isNew 为 1 时仅限新用户。
 */
public class TakeOutShopCarRuleBean {

	/**
	 * Held as an int, unlike the text ids in the other cart beans.
	 */
	private int ruleID;
	private String title;
	private double standard;
	private double back;
	private int isNew;
	
	public int getRuleID() {
		return ruleID;
	}
	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getStandard() {
		return standard;
	}
	public void setStandard(double standard) {
		this.standard = standard;
	}
	public double getBack() {
		return back;
	}
	public void setBack(double back) {
		this.back = back;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	
}

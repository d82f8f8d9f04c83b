/*
 * Plain data holder for one cart line: a combo with its brand, quantity, current and old prices,
 * discount text, chosen option details, member dishes, checked state and a free-rice flag. It
 * holds no logic, and all fields are set and read through accessors.
 */
package com.jalranex.ifood.module.takeout.nowbuy.bean;

import java.util.List;

public class NowBuyLocalShopCarBean{
	private String brandId;
	private String brandName;			
	private String comboId;
	private String discount;			// 折扣
	private String optionalDetails;		// 搭配详情
	/**
	 * Quantity of this combo in the cart. As an int it starts at 0 until it is set.
	 */
	private int comboNum;
	private String comboName;			// 选中商品名
	/**
	 * Both prices are boxed Double, so they are null until set, and unboxing them then throws
	 * NullPointerException.
	 */
	private Double comboCurrentPrice;
	private Double comboOldPrice;
	private boolean isOptional;			// isoptional 是可选项的话 为true，非可选项 为false
	private List<NowBuyDishInfoBean> dishInfoBeanList;
	/**
	 * Checked state of the line. It is null until assigned, so callers cannot assume UNCHECKED by
	 * default.
	 */
	private NowBuyLocalShopCarClickStatus localCarClickStatus;
	private boolean sendRice;// 是否为赠送白米饭

	public NowBuyLocalShopCarClickStatus getLocalCarClickStatus() {
		return localCarClickStatus;
	}
	public void setLocalCarClickStatus(
			NowBuyLocalShopCarClickStatus localCarClickStatus) {
		this.localCarClickStatus = localCarClickStatus;
	}
	
	public List<NowBuyDishInfoBean> getDishInfoBeanList() {
		return dishInfoBeanList;
	}
	
	public void setDishInfoBeanList(List<NowBuyDishInfoBean> dishInfoBeanList) {
		this.dishInfoBeanList = dishInfoBeanList;
	}

	public String getOptionalDetails() {
		return optionalDetails;
	}

	public void setOptionalDetails(String optionalDetails) {
		this.optionalDetails = optionalDetails;
	}

	
	/**
	 * The accessor pair follows bean naming for a boolean, so the property is exposed as optional
	 * through isOptional and setOptional.
	 */
	public boolean isOptional() {
		return isOptional;
	}
	
	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}
	public enum NowBuyLocalShopCarClickStatus {
		CHECKED, UNCHECKED
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getComboId() {
		return comboId;
	}

	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

	public Double getComboCurrentPrice() {
		return comboCurrentPrice;
	}

	public void setComboCurrentPrice(Double comboCurrentPrice) {
		this.comboCurrentPrice = comboCurrentPrice;
	}

	public Double getComboOldPrice() {
		return comboOldPrice;
	}

	public void setComboOldPrice(Double comboOldPrice) {
		this.comboOldPrice = comboOldPrice;
	}

	public String getComboName() {
		return comboName;
	}

	public void setComboName(String comboName) {
		this.comboName = comboName;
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

	public int getComboNum() {
		return comboNum;
	}

	public void setComboNum(int comboNum) {
		this.comboNum = comboNum;
	}
	/**
	 * Only the flag is stored here, and it is false for a new instance.
	 */
	public boolean isSendRice() {
		return sendRice;
	}
	
	public void setSendRice(boolean sendRice) {
		this.sendRice = sendRice;
	}
}

/*
 * Top-level cart result: a list of TakeOutShopCarListBean groups plus two overall money totals.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

import java.util.List;

public class TakeOutShopCarResponseBean {

	/**
	 * Null until setCarList runs; the totals below are primitive doubles and default to 0.0.
	 */
	private List<TakeOutShopCarListBean> carList;
	private double amountPayable;//菜品总金额
	private double presentMoney;//赠送菜品总金额
	
	
	public List<TakeOutShopCarListBean> getCarList() {
		return carList;
	}
	public void setCarList(List<TakeOutShopCarListBean> carList) {
		this.carList = carList;
	}
	public double getAmountPayable() {
		return amountPayable;
	}
	public void setAmountPayable(double amountPayable) {
		this.amountPayable = amountPayable;
	}
	public double getPresentMoney() {
		return presentMoney;
	}
	public void setPresentMoney(double presentMoney) {
		this.presentMoney = presentMoney;
	}
	
	
	
}

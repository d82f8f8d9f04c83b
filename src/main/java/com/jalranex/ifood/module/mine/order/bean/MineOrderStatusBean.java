/*
 * Holds an order's pickup number, order number and a list of status time strings, built by
 * MyOrderFormDetailModel.getMineOrderStatusBean from JSON.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.util.List;

public class MineOrderStatusBean {
	// 取餐号
	private String takeDishNum;
	// 订单编号
	private String orderFormNUmber;
	
	// 各种状态时间点的下单时间
    private List<String> timeList;
    
	public MineOrderStatusBean() {
		
	}

	public String getTakeDishNum() {
		return takeDishNum;
	}

	public void setTakeDishNum(String takeDishNum) {
		this.takeDishNum = takeDishNum;
	}

	public String getOrderFormNUmber() {
		return orderFormNUmber;
	}

	public void setOrderFormNUmber(String orderFormNUmber) {
		this.orderFormNUmber = orderFormNUmber;
	}

	/**
	 * Returns the stored list itself, or null when the JSON had no time list.
	 */
	public List<String> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<String> timeList) {
		this.timeList = timeList;
	}
	
	
	
	

}

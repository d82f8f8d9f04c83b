/*
 * Holds one order row of the order list. Every code is a string, and packageList groups the
 * order's packages. arriveTime, doorNum and code are public fields with no accessors.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.util.List;

/**
 * 我的订单列表中的一个订单（getOrderFormList 接口返回的数组元素）
 * orderType : 1待付款 2待确认 3准备中 4派送中 5已入柜 6待评价 7已完成 8已过期 9已取消
 * status : 订单进度（"4" 为待取餐）
 * delieverType : 0 只送货（自取） 1 送货+取餐
 * isWeekType : 1 周订单 0 普通订单
 */
public class MineOrderBean {

	private String orderId;
	private String money;
	/**
	 * The order type is text, so compare it with equals; for example, "7" marks a completed order.
	 */
	private String orderType;
	private String status;
	private String delieverType;
	private String isWeekType;
	/**
	 * It is null until set, so check before iterating.
	 */
	private List<MineOrderPackageListItemBean> packageList;

	/** 订单创建（送达）时间 */
	public String arriveTime;
	/** 柜门号，多个时用逗号分隔 */
	public String doorNum;
	/** 自取码 */
	public String code;

	public MineOrderBean() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDelieverType() {
		return delieverType;
	}

	public void setDelieverType(String delieverType) {
		this.delieverType = delieverType;
	}

	public String getIsWeekType() {
		return isWeekType;
	}

	public void setIsWeekType(String isWeekType) {
		this.isWeekType = isWeekType;
	}

	public List<MineOrderPackageListItemBean> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<MineOrderPackageListItemBean> packageList) {
		this.packageList = packageList;
	}
}

/*
 * Passes the coordinates for drawing the order progress line, together with the order's status and
 * type as strings.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.util.List;

/**
 * 订单状态进度线的绘制数据：订单状态、订单类型、进度线的横坐标和每个状态行中心的纵坐标
 */
public class XYBean {

	private String status;
	private String orderType;
	/**
	 * One horizontal coordinate serves the whole line; only the vertical positions vary per row.
	 */
	private float x;
	/** 状态1到状态5各行中心的纵坐标，按顺序排列 */
	private List<Float> list;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public List<Float> getList() {
		return list;
	}

	public void setList(List<Float> list) {
		this.list = list;
	}
}

package com.jalranex.ifood.module.takeout.weekreservation.model;

/**
 * 周预订最下方的tab
 */
public class TotalInfo {
	/**
	 * 合计
	 */
	public String totalPrice;
	/**
	 * 积分
	 */
	public String totalScore;
	/**
	 * 天数
	 */
	public String totalDay;
}

/*
 * Extends the dish bean so that one object holds both a day of the week page and the dish picked
 * for it. The four date parts are kept as text, while isCheck and ok add the day's booking state.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;

/**
 * One day cell of a week page: the date fields come from the server, the dish fields (those of
 * ReservationDishInfoBean) are filled when a dish is chosen for that day. A non-empty pic is what
 * marks the day as chosen. The trailing placeholder cell of every page is a bean with all fields
 * unset.
 */
public class ChooseDateBean extends ReservationDishInfoBean {
	private String dateId;
	private String day;
	private String month;
	private String week;
	/**
	 * "0" marks a day that cannot be booked; null for the placeholder cell.
	 */
	private String isCheck;
	/**
	 * Sent back by the server on a reload with chosen dishes; 0 means the day can no longer be
	 * ordered.
	 */
	private int ok;

	public String getDateId() {
		return dateId;
	}

	public void setDateId(String dateId) {
		this.dateId = dateId;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	/**
	 * Compare as text and allow for null, since the placeholder cell leaves it unset.
	 */
	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * An int field, so a bean that never had ok set reads 0, the same value as a day that can no
	 * longer be ordered.
	 */
	public int getOk() {
		return ok;
	}

	public void setOk(int ok) {
		this.ok = ok;
	}
}

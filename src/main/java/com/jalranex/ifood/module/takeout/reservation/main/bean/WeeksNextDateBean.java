/*
 * Wraps the following week's days as ChooseDateBean items, with a single plain pair of accessors.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import java.util.List;

/**
 * Answer of the next-week request: the dates of the following week. The list stays null when the
 * answer has no dateList.
 */
public class WeeksNextDateBean {
	private List<ChooseDateBean> dateList;

	public List<ChooseDateBean> getDateList() {
		return dateList;
	}

	public void setDateList(List<ChooseDateBean> dateList) {
		this.dateList = dateList;
	}

}

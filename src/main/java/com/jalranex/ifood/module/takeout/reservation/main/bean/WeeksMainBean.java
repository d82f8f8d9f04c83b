/*
 * Plain data holder that pairs an id, a notice text and a double scoreTimes with lists of banners,
 * TimeFrameClass entries and ChooseDateBean entries. Every field has an unchecked getter and
 * setter, so each list stays null until it is set.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;

import java.util.List;

public class WeeksMainBean {
	private String id;
	private String notice;
	private double scoreTimes;
	private List<BannerBean> bannerList;
	private List<TimeFrameClass> timeFrameList;
	private List<ChooseDateBean> dateList;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public double getScoreTimes() {
		return scoreTimes;
	}

	public void setScoreTimes(double scoreTimes) {
		this.scoreTimes = scoreTimes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<BannerBean> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerBean> bannerList) {
		this.bannerList = bannerList;
	}

	public List<TimeFrameClass> getTimeFrameList() {
		return timeFrameList;
	}

	public void setTimeFrameList(List<TimeFrameClass> timeFrameList) {
		this.timeFrameList = timeFrameList;
	}

	public List<ChooseDateBean> getDateList() {
		return dateList;
	}

	public void setDateList(List<ChooseDateBean> dateList) {
		this.dateList = dateList;
	}

	

}

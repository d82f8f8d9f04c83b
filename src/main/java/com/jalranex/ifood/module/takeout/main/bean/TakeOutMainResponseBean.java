/*
 * Carries the four lists of the take-out main page: banners, time frames, shortcut entries and
 * today's recommendations. TakeOutMainModel.getTakeOutMainData builds it from a JSON string with
 * fastjson, which fills each list through its setter.
 */
package com.jalranex.ifood.module.takeout.main.bean;

import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;

import java.io.Serializable;
import java.util.List;

public class TakeOutMainResponseBean implements Serializable {

	/**
	 * An explicit value stops Java serialization from deriving one from the class shape, so
	 * compatible field changes still read older serialized instances.
	 */
	private static final long serialVersionUID = 5770860862854942123L;
	
	/**
	 * Any list whose key is missing from the parsed JSON stays null, so callers check before
	 * iterating.
	 */
	private List<BannerBean> bannerList;
	private List<TakeOutMainTimeFrameBean> timeFrameList;
	private List<TakeOutMainShortcutEntranceBean> shortcutList;
	private List<TakeOutMainTodayRecommendBean> todayRecommendList;

	
	
	public List<BannerBean> getBannerList() {
		return bannerList;
	}
	public void setBannerList(List<BannerBean> bannerList) {
		this.bannerList = bannerList;
	}
	public List<TakeOutMainTimeFrameBean> getTimeFrameList() {
		return timeFrameList;
	}
	public void setTimeFrameList(List<TakeOutMainTimeFrameBean> timeFrameList) {
		this.timeFrameList = timeFrameList;
	}
	public List<TakeOutMainShortcutEntranceBean> getShortcutList() {
		return shortcutList;
	}
	public void setShortcutList(List<TakeOutMainShortcutEntranceBean> shortcutList) {
		this.shortcutList = shortcutList;
	}
	public List<TakeOutMainTodayRecommendBean> getTodayRecommendList() {
		return todayRecommendList;
	}
	public void setTodayRecommendList(List<TakeOutMainTodayRecommendBean> todayRecommendList) {
		this.todayRecommendList = todayRecommendList;
	}
	
	
	
}

/*
 * Serializable container for the mall main page response, filled by MallMainModel.getMallMainData
 * through fastjson. It carries four lists: banners, time frames, shortcut entrances and today's
 * recommended goods. A list whose key is missing from the JSON keeps its default null.
 */
package com.jalranex.ifood.module.mall.main.bean;

import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;

import java.io.Serializable;
import java.util.List;

public class MallMainResponseBean implements Serializable{
	/**
	 * fastjson matches JSON keys to these properties through the getters and setters, so renaming
	 * a property changes the key it expects.
	 */
	private List<BannerBean> bannerList;
	private List<MallMainTimeFrameBean> timeFrameList;
	private List<MallMainShortcutEntranceBean> shortcutList;
	private List<MallGoodsBean> todayRecommendList;
	public List<BannerBean> getBannerList() {
		return bannerList;
	}
	public void setBannerList(List<BannerBean> bannerList) {
		this.bannerList = bannerList;
	}
	public List<MallMainTimeFrameBean> getTimeFrameList() {
		return timeFrameList;
	}
	public void setTimeFrameList(List<MallMainTimeFrameBean> timeFrameList) {
		this.timeFrameList = timeFrameList;
	}
	/**
	 * MallMainModel.getShortcutGroup regroups this list by shortcut status.
	 */
	public List<MallMainShortcutEntranceBean> getShortcutList() {
		return shortcutList;
	}
	public void setShortcutList(List<MallMainShortcutEntranceBean> shortcutList) {
		this.shortcutList = shortcutList;
	}
	public List<MallGoodsBean> getTodayRecommendList() {
		return todayRecommendList;
	}
	public void setTodayRecommendList(List<MallGoodsBean> todayRecommendList) {
		this.todayRecommendList = todayRecommendList;
	}
}

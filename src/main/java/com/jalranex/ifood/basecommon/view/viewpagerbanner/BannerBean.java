/*
 * Serializable holder for one banner: four private strings with plain accessors, plus two public
 * fields used directly. Nothing is validated or parsed here, so activitySwitch stays a string and
 * missing values are null.
 */
package com.jalranex.ifood.basecommon.view.viewpagerbanner;

import java.io.Serializable;

/**
 * 轮播图（banner）数据：图片地址src；activitySwitch为"true"时可点击，isAppInternal为1时在应用内
 * 按appLink跳转（如"link_mp"），否则打开网页url；activityId为活动id。
 */
public class BannerBean implements Serializable {

	/**
	 * Fixed version id that Java serialization checks stored instances against.
	 */
	private static final long serialVersionUID = 1L;

	private String activityId;
	private String activitySwitch;
	private String src;
	private String url;
	/** 1：应用内跳转 */
	public int isAppInternal;
	/** 应用内跳转的目标 */
	public String appLink;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivitySwitch() {
		return activitySwitch;
	}

	public void setActivitySwitch(String activitySwitch) {
		this.activitySwitch = activitySwitch;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Data for one time frame entry, filled by fastjson from the timeFrameList of the main page JSON;
 * TakeOutTimeFrameLayout passes the whole bean to its click listener.
 */
package com.jalranex.ifood.module.takeout.main.bean;

import java.io.Serializable;

public class TakeOutMainTimeFrameBean implements Serializable {

	/**
	 * Plays the same role as in TakeOutMainResponseBean.
	 */
	private static final long serialVersionUID = -1946624327527430582L;
	
	private String timeFrameId;
	private String timeFrameName;
	private String timeFramePic;

	
	public String getTimeFrameId() {
		return timeFrameId;
	}
	public void setTimeFrameId(String timeFrameId) {
		this.timeFrameId = timeFrameId;
	}
	public String getTimeFrameName() {
		return timeFrameName;
	}
	public void setTimeFrameName(String timeFrameName) {
		this.timeFrameName = timeFrameName;
	}
	public String getTimeFramePic() {
		return timeFramePic;
	}
	public void setTimeFramePic(String timeFramePic) {
		this.timeFramePic = timeFramePic;
	}
	
	
	
}

/*
 * Serializable bean for one time-frame entry with a string id, name and picture;
 * MallMainTimeFrameLayout passes the tapped instance to its listener.
 */
package com.jalranex.ifood.module.mall.main.bean;

import java.io.Serializable;

public class MallMainTimeFrameBean implements Serializable {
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

/*
 * Plain data holder that pairs a String id with a list of WeeksSendJSON entries, using unchecked
 * getters and setters.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import java.util.List;

public class WeeksSendJsonNext {
	private String id;
	private List<WeeksSendJSON> json;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<WeeksSendJSON> getJson() {
		return json;
	}

	public void setJson(List<WeeksSendJSON> json) {
		this.json = json;
	}

}

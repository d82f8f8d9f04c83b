/*
 * Holds the list of per-day WeeksSendJSON entries under carJson, with no checks or defaults.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import java.util.List;

/**
 * Wrapper of a week order for the order form: serialized as {"carJson":[...]}, one entry per
 * chosen day.
 */
public class WeeksSendJSONMain {
	private List<WeeksSendJSON> carJson;

	public List<WeeksSendJSON> getCarJson() {
		return carJson;
	}

	public void setCarJson(List<WeeksSendJSON> carJson) {
		this.carJson = carJson;
	}

}

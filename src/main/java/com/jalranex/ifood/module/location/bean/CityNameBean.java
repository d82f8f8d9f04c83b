/*
 * Same two values as CityBean, but private behind accessors and not Serializable; both start null.
 */
package com.jalranex.ifood.module.location.bean;

/**
 * 城市列表（getCityName_3_5）中的一个城市。
 */
public class CityNameBean {

	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}

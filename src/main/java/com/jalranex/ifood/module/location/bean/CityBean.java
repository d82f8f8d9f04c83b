/*
 * CityPickerPopup shows cityName and compares cityId with equals, so a city with a null cityId is
 * never marked as current.
 */
package com.jalranex.ifood.module.location.bean;

import java.io.Serializable;

/**
 * 支持的城市（getSupportCities_3_5）：城市id和名称（如"北京市"）。
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cityId;
	public String cityName;
}

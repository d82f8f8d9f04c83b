/*
 * Holds a parsed city list with an extra string field a, used as the JSON binding target for city
 * names.
 */
package com.jalranex.ifood.module.location.bean;

import java.util.List;

public class CityNameList {

	private String a;
	private List<CityNameBean> cityList;
	public List<CityNameBean> getCityList() {
		return cityList;
	}
	public void setCityList(List<CityNameBean> cityList) {
		this.cityList = cityList;
	}
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	

}

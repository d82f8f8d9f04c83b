/*
 * Public field with no accessors; null until set.
 */
package com.jalranex.ifood.module.location.bean;

import java.util.List;

/**
 * 支持的城市列表接口（getSupportCities_3_5）的返回数据，也原样缓存在城市缓存的"cities"中。
 */
public class Cities {

	public List<CityBean> cityList;
}

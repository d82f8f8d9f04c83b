/*
 * Public fields with no accessors; hasNearByMarkets starts at 0 and areaList at null.
 */
package com.jalranex.ifood.module.location.bean;

import java.util.List;

/**
 * 按坐标查询周边优选（getAroundUserMarketsByCoordinates_3_5）的返回数据：hasNearByMarkets为0表示
 * 3公里内没有，areaList是按区域分组的便利站（可以"历史记录"、"附近的"分组开头）。
 */
public class SearchMarketsResult {

	public int hasNearByMarkets;
	public List<CabinetListBean> areaList;
}

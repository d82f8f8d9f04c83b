/*
 * A single-field wrapper matching the shape of the answer; the area list is returned exactly as
 * held, not copied.
 */
package com.jalranex.ifood.module.location.bean;

import java.util.List;

/**
 * 便利站列表接口（getCabinetList、getNearbyCabinetList）的返回数据：按区域分组的便利站。
 */
public class CabinetListFrist {

	private List<CabinetListBean> areaList;

	public List<CabinetListBean> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<CabinetListBean> areaList) {
		this.areaList = areaList;
	}
}

/*
 * One area and its cabinets. AreaListAdapter shows addressArea and counts cabinetList, and a null
 * cabinetList counts there as zero cabinets.
 */
package com.jalranex.ifood.module.location.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个区域及其便利站列表（服务器的areaList中的一项）。
 */
public class CabinetListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String addressArea;
	/**
	 * This area's rows in the market list, in the same order.
	 */
	private List<CabinetBean> cabinetList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddressArea() {
		return addressArea;
	}

	public void setAddressArea(String addressArea) {
		this.addressArea = addressArea;
	}

	public List<CabinetBean> getCabinetList() {
		return cabinetList;
	}

	public void setCabinetList(List<CabinetBean> cabinetList) {
		this.cabinetList = cabinetList;
	}
}

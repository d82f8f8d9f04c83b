/*
 * A plain data holder with no validation. The server's core fields are private with accessors,
 * while the display and search fields are public and read directly by the list adapters. Every
 * String starts null, and isSupportPickUp and areaId start at 0.
 */
package com.jalranex.ifood.module.location.bean;

import java.io.Serializable;

/**
 * 便利站（柜子/云超市）：id、名称、营业时间、地址，以及服务器给出的休息说明、是否支持自提、距离。
 * area/areaId是它所在区域的名称和id，allPinYinKey/abbPinYinKey是名称的全拼和首字母，由选择页面
 * 在列表展开时填写，用于搜索匹配。
 */
public class CabinetBean implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable after fields are added; new fields then
	 * read as null or 0.
	 */
	private static final long serialVersionUID = 1L;

	private String cabinetId;
	private String cabinetName;
	private String businessTime;
	private String addressinfo;

	/** 休息说明（如"周末休息"），为空表示正常营业 */
	public String restDesc;
	/** 是否支持自提：1支持，0不支持 */
	public int isSupportPickUp;
	/** 与用户位置的距离（服务器给出的文字，如"350m"） */
	public String distance;
	/** 所在区域名称 */
	public String area;
	/** 所在区域id */
	public int areaId;
	/** 名称全拼 */
	public String allPinYinKey;
	/** 名称首字母 */
	public String abbPinYinKey;

	/**
	 * Leaves every field null or 0, for code that fills the bean field by field.
	 */
	public CabinetBean() {
	}

	/**
	 * Takes every field in declaration order; several String parameters sit next to each other, so
	 * a caller can swap them without a compile error.
	 */
	public CabinetBean(String cabinetId, String cabinetName, String businessTime, String addressinfo,
			String restDesc, int isSupportPickUp, String distance, String area, int areaId,
			String allPinYinKey, String abbPinYinKey) {
		this.cabinetId = cabinetId;
		this.cabinetName = cabinetName;
		this.businessTime = businessTime;
		this.addressinfo = addressinfo;
		this.restDesc = restDesc;
		this.isSupportPickUp = isSupportPickUp;
		this.distance = distance;
		this.area = area;
		this.areaId = areaId;
		this.allPinYinKey = allPinYinKey;
		this.abbPinYinKey = abbPinYinKey;
	}

	public String getCabinetId() {
		return cabinetId;
	}

	public void setCabinetId(String cabinetId) {
		this.cabinetId = cabinetId;
	}

	public String getCabinetName() {
		return cabinetName;
	}

	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public String getAddressinfo() {
		return addressinfo;
	}

	public void setAddressinfo(String addressinfo) {
		this.addressinfo = addressinfo;
	}
}

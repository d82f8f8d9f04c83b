/*
 * Holds the confirmation figures for a weekly order: the default address, package list, station
 * ids, invoice data and amounts. Every amount is a BigDecimal that starts as null, so code that
 * reads one before its setter runs must handle null instead of zero. It parallels
 * TakeOutOrderFormBeanOld but has two freight amounts and no coupon list.
 * WeekOrderFormSubmitBeanOld embeds it.
 */
package com.jalranex.ifood.module.takeout.orderformold.beanold;

import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekPackageBean;

import java.math.BigDecimal;
import java.util.List;

/** 
 * 周订单表单
 */ 
public class WeekOrderFormBeanOld {
	
	private TakeOutCustomerAddressBeanOld customerAddressBean;//默认地址
	private String defultStation;
	private BigDecimal subMoney;
	private String invoice;
	private String freightNotice;
	private String stationId;
	private BigDecimal containerMoney;
	/**
	 * This is kept alongside selfFreightMoney; the class never chooses between the two freight
	 * amounts or adds either one into subTrueMoney or subAllMoney.
	 */
	private BigDecimal sendFreightMoney;
	private BigDecimal subTrueMoney;
	private BigDecimal peasMoney;
	/**
	 * These are ints that default to 0, while peasMoney is a BigDecimal that defaults to null; no
	 * conversion between them happens here.
	 */
	private int peasNumber;
	private int peasRatio;
	/**
	 * Stored as passed, so changes to the caller's list show through getSubMenuPackageList.
	 */
	private List<WeekPackageBean> subMenuPackageList;
	private BigDecimal subAllMoney;
	private BigDecimal selfFreightMoney;
	/**
	 * Kept as a plain string, with no parsing or format check.
	 */
	private String time;
	/**
	 * Public and without accessors, so code reads and writes it directly; unlike the other amounts
	 * it is a String, not a BigDecimal.
	 */
	public String invoiceMoney;//发票金额
	public BigDecimal getContainerMoney() {
		return containerMoney;
	}
	public TakeOutCustomerAddressBeanOld getCustomerAddressBean() {
		return customerAddressBean;
	}
	public String getDefultStation() {
		return defultStation;
	}
	public String getFreightNotice() {
		return freightNotice;
	}
	public String getInvoice() {
		return invoice;
	}



	public BigDecimal getPeasMoney() {
		return peasMoney;
	}
	public int getPeasNumber() {
		return peasNumber;
	}
	public int getPeasRatio() {
		return peasRatio;
	}
	public BigDecimal getSelfFreightMoney() {
		return selfFreightMoney;
	}

	
	public BigDecimal getSendFreightMoney() {
		return sendFreightMoney;
	}
	public String getStationId() {
		return stationId;
	}
	public BigDecimal getSubAllMoney() {
		return subAllMoney;
	}
	public List<WeekPackageBean> getSubMenuPackageList() {
		return subMenuPackageList;
	}
	public BigDecimal getSubMoney() {
		return subMoney;
	}
	public BigDecimal getSubTrueMoney() {
		return subTrueMoney;
	}
	public String getTime() {
		return time;
	}
	public void setContainerMoney(BigDecimal containerMoney) {
		this.containerMoney = containerMoney;
	}
	public void setCustomerAddressBean(TakeOutCustomerAddressBeanOld customerAddressBean) {
		this.customerAddressBean = customerAddressBean;
	}
	public void setDefultStation(String defultStation) {
		this.defultStation = defultStation;
	}
	public void setFreightNotice(String freightNotice) {
		this.freightNotice = freightNotice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public void setPeasMoney(BigDecimal peasMoney) {
		this.peasMoney = peasMoney;
	}
	public void setPeasNumber(int peasNumber) {
		this.peasNumber = peasNumber;
	}
	public void setPeasRatio(int peasRatio) {
		this.peasRatio = peasRatio;
	}
	public void setSelfFreightMoney(BigDecimal selfFreightMoney) {
		this.selfFreightMoney = selfFreightMoney;
	}
	
	public void setSendFreightMoney(BigDecimal sendFreightMoney) {
		this.sendFreightMoney = sendFreightMoney;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public void setSubAllMoney(BigDecimal subAllMoney) {
		this.subAllMoney = subAllMoney;
	}
	public void setSubMenuPackageList(List<WeekPackageBean> subMenuPackageList) {
		this.subMenuPackageList = subMenuPackageList;
	}
	public void setSubMoney(BigDecimal subMoney) {
		this.subMoney = subMoney;
	}
	public void setSubTrueMoney(BigDecimal subTrueMoney) {
		this.subTrueMoney = subTrueMoney;
	}
	public void setTime(String time) {
		this.time = time;
	}


	
}

/*
 * Wraps a WeekOrderFormBeanOld with the options chosen when the weekly order is submitted: freight
 * type, pea use and invoice details. Unlike the takeout submit bean, bill and usedPeas are
 * Strings, so they default to null and no value is checked here.
 */
package com.jalranex.ifood.module.takeout.orderformold.beanold;

public class WeekOrderFormSubmitBeanOld {
	
	private String freightType;
	private String usedPeas;
	private String bill;
	private String billType;
	private String billStr;
	private WeekOrderFormBeanOld weekOrderFormBean;

	public String getBill() {
		return bill;
	}
	public String getBillStr() {
		return billStr;
	}
	public String getBillType() {
		return billType;
	}
	public String getFreightType() {
		return freightType;
	}


	public String getUsedPeas() {
		return usedPeas;
	}
	public WeekOrderFormBeanOld getWeekOrderFormBean() {
		return weekOrderFormBean;
	}
	public void setBill(String bill) {
		this.bill = bill;
	}
	public void setBillStr(String billStr) {
		this.billStr = billStr;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public void setFreightType(String freightType) {
		this.freightType = freightType;
	}


	public void setUsedPeas(String usedPeas) {
		this.usedPeas = usedPeas;
	}


	public void setWeekOrderFormBean(WeekOrderFormBeanOld weekOrderFormBean) {
		this.weekOrderFormBean = weekOrderFormBean;
	}

}

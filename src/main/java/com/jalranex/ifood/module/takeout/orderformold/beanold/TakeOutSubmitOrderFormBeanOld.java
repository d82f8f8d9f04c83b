/*
 * Wraps a TakeOutOrderFormBeanOld with the choices made when the order is submitted: delivery
 * type, whether an invoice is wanted along with its type and text, and whether peas are used.
 */
package com.jalranex.ifood.module.takeout.orderformold.beanold;

public class TakeOutSubmitOrderFormBeanOld {
	
	
	private String distributionType;
	/**
	 * Both booleans default to false, so isBill and isUsePeas return false until set; setting bill
	 * to false leaves billType and billStr unchanged.
	 */
	private boolean bill;
	private String billType;
	private boolean usePeas;
	private String billStr;
	private TakeOutOrderFormBeanOld orderFormBean;
	
	public String getBillStr() {
		return billStr;
	}
	public String getBillType() {
		return billType;
	}
	public String getDistributionType() {
		return distributionType;
	}
	public TakeOutOrderFormBeanOld getOrderFormBean() {
		return orderFormBean;
	}
	public boolean isBill() {
		return bill;
	}
	public boolean isUsePeas() {
		return usePeas;
	}
	public void setBill(boolean bill) {
		this.bill = bill;
	}
	public void setBillStr(String billStr) {
		this.billStr = billStr;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public void setDistributionType(String distributionType) {
		this.distributionType = distributionType;
	}
	public void setOrderFormBean(TakeOutOrderFormBeanOld orderFormBean) {
		this.orderFormBean = orderFormBean;
	}
	public void setUsePeas(boolean usePeas) {
		this.usePeas = usePeas;
	}

}

/*
 * Holds an area name and a list of MansionCheckBean entries; both stay null until set, and the
 * list is kept as passed, not copied.
 */
package com.jalranex.ifood.module.takeout.orderformold.beanold;

import java.util.List;

/** 
 * 外卖地址信息
 */ 
public class AddressBaseInfoBeanOld {
	
	private String addressAreaName;
	private List<MansionCheckBean> scopeList;
	public String getAddressAreaName() {
		return addressAreaName;
	}
	public List<MansionCheckBean> getScopeList() {
		return scopeList;
	}
	public void setAddressAreaName(String addressAreaName) {
		this.addressAreaName = addressAreaName;
	}
	public void setScopeList(List<MansionCheckBean> scopeList) {
		this.scopeList = scopeList;
	}

	
}

/*
 * Carries one customer's delivery contact and address details as strings, with a getter and setter
 * for each field and no checks, so every field is null until set and any value, empty or not, is
 * stored as given.
 */
package com.jalranex.ifood.module.takeout.orderformold.beanold;

import java.io.Serializable;

public class TakeOutCustomerAddressBeanOld implements Serializable{
	
	/**
	 * Fixed at 1 so serialized objects stay readable after compatible field changes; any new field
	 * must itself be Serializable, as every current String field is.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String sex;
	private String phone;
	private String address;
	private String addressAreaName;
	private String mansionName;
	private String scopeId;
	public String getAddress() {
		return address;
	}
	public String getAddressAreaName() {
		return addressAreaName;
	}
	public String getId() {
		return id;
	}
	public String getMansionName() {
		return mansionName;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getScopeId() {
		return scopeId;
	}
	public String getSex() {
		return sex;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressAreaName(String addressAreaName) {
		this.addressAreaName = addressAreaName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMansionName(String mansionName) {
		this.mansionName = mansionName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	

}

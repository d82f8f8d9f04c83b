package com.jalranex.ifood.module.takeout.orderform.bean.common;

import java.io.Serializable;

/**
 * 收货地址：收货人、性别、电话、区域、小区(scopeId/mansionName)和详细门牌号；在地址列表、编辑和下单界面间以 Serializable 传递。
 */
public class TakeOutCustomerAddressBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	// 先生/女士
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

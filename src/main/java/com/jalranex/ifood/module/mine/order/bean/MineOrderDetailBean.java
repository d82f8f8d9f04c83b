/*
 * Holds one order's details, filled by JSON.parseObject in MyOrderFormDetailModel. The private
 * fields are reached through getter and setter pairs, while containerNumer, arriveTime,
 * invoiceMoney, invoiceHint and arriveTimeList are public fields with no accessors. Amounts and
 * times are kept as plain strings, so any arithmetic or date handling has to parse them first.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.util.List;

public class MineOrderDetailBean {
	/**
	 * 
	 * @param takeDishNum
	 *            取餐号
	 * @param orderFormNUmber
	 *            订单号码
	 * @param status
	 *            订单状态
	 * @param packageList
	 *            套餐列表
	 * @param containerMoney
	 *            餐盒费
	 * @param favorableMoney
	 *            优惠后消费
	 * @param freeFreight
	 *            免运费
	 * @param tecketOffset
	 *            礼劵抵消
	 * @param integral
	 *            积分抵消
	 * @param subMoney
	 *            应减总额
	 * @param name
	 *            收货人
	 * @param phone
	 *            手机
	 * @param delieverStatus
	 *            配送方式
	 * @param address
	 *            收货地址
	 * @param stationName
	 *            自取点名称
	 * @param placeOrderTime
	 *            下单时间
	 * @param billInfo
	 *            发票信息
	 */
	private String takeDishNum;
	private String orderFormNUmber;
	private String status;
	/**
	 * Each element is a MineOrderPackageListItemBean built by the same JSON parse, one per package
	 * line of the order.
	 */
	private List<MineOrderPackageListItemBean> packageList;
	/**
	 * Money values arrive and stay as text; nothing here checks that they are numeric.
	 */
	private String containerMoney;
	private String favorableMoney;
	private String freeFreight;
	private String tecketOffset;
	private String integral;
	private String subMoney;
	private String name;
	private String phone;
	/**
	 * Kept as the text that was parsed; this class does not map it to a fixed set of values.
	 */
	private String delieverStatus;
	private String address;
	private String stationName;
	private String placeOrderTime;
	private String billInfo;

	/**
	 * Public fields without getters or setters; fastjson fills public fields directly, so these
	 * are still read from the JSON.
	 */
	public String containerNumer;
	public String arriveTime;
	public String invoiceMoney;
	public String invoiceHint;
	
	/**
	 * One string per entry, in the order the JSON array gives them.
	 */
	public List<String> arriveTimeList;

	/**
	 * A no-argument constructor lets the JSON parser create the object before setting its
	 * properties.
	 */
	public MineOrderDetailBean() {

	}

	/**
	 * Each getter returns null when the parsed JSON had no matching key, since the fields start
	 * out null.
	 */
	public String getTakeDishNum() {
		return takeDishNum;
	}

	public void setTakeDishNum(String takeDishNum) {
		this.takeDishNum = takeDishNum;
	}

	public String getOrderFormNUmber() {
		return orderFormNUmber;
	}

	public void setOrderFormNUmber(String orderFormNUmber) {
		this.orderFormNUmber = orderFormNUmber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so changes to it are seen by every holder of this bean.
	 */
	public List<MineOrderPackageListItemBean> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<MineOrderPackageListItemBean> packageList) {
		this.packageList = packageList;
	}

	public String getContainerMoney() {
		return containerMoney;
	}

	public void setContainerMoney(String containerMoney) {
		this.containerMoney = containerMoney;
	}

	public String getFavorableMoney() {
		return favorableMoney;
	}

	public void setFavorableMoney(String favorableMoney) {
		this.favorableMoney = favorableMoney;
	}

	public String getFreeFreight() {
		return freeFreight;
	}

	public void setFreeFreight(String freeFreight) {
		this.freeFreight = freeFreight;
	}

	public String getTecketOffset() {
		return tecketOffset;
	}

	public void setTecketOffset(String tecketOffset) {
		this.tecketOffset = tecketOffset;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getSubMoney() {
		return subMoney;
	}

	public void setSubMoney(String subMoney) {
		this.subMoney = subMoney;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDelieverStatus() {
		return delieverStatus;
	}

	public void setDelieverStatus(String delieverStatus) {
		this.delieverStatus = delieverStatus;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getPlaceOrderTime() {
		return placeOrderTime;
	}

	public void setPlaceOrderTime(String placeOrderTime) {
		this.placeOrderTime = placeOrderTime;
	}

	public String getBillInfo() {
		return billInfo;
	}

	public void setBillInfo(String billInfo) {
		this.billInfo = billInfo;
	}

}

/*
 * Holds the figures for confirming a takeout order: money amounts, pea-deduction data, coupons,
 * menu lines and the delivery address. Nothing here computes or checks a total; each setter stores
 * its argument and each getter returns it, so any relation between subMoney, subAllMoney and
 * subTrueMoney must be kept by whoever fills the bean. TakeOutSubmitOrderFormBeanOld embeds it.
 * Unlike the weekly form, the amounts are primitive doubles, so an unset amount reads as 0.0
 * rather than null.
 */
package com.jalranex.ifood.module.takeout.orderformold.beanold;

import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutCheckedTicketBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;

import java.util.List;

/** 
 * 外卖 确认订单
 */ 
public class TakeOutOrderFormBeanOld {
	
	private double containerMoney;//包装费
	/**
	 * Coupons offered for this order, stored by reference, so later edits to the list that was
	 * passed in show through getCoupon.
	 */
	private List<TakeOutCheckedTicketBean> coupon;
	private String defultStation;
	private double favorableMoney;//优惠券
	private double freightMoney;//配送费
	private String freightNotice;
	private String invoice;//发票
	private double peasMoney;//可用豌豆可抵
	/**
	 * peasNumber and peasRatio are ints that default to 0, and this class never derives peasMoney
	 * from them.
	 */
	private int peasNumber;
	private int peasRatio;
	private String stationId;
	private double subAllMoney;
	private double subMoney;//商品总费
	private double subTrueMoney;//实际支付价
	private List<TakeOutSubMenuBean> subMenuList;
	/**
	 * This class is not Serializable itself, but the address object it holds is; the field is null
	 * until set.
	 */
	private TakeOutCustomerAddressBeanOld customerAddressBean;
	
	/**
	 * Public and without accessors, so code reads and writes it directly; it defaults to 0 and
	 * does not follow the size of the coupon list.
	 */
	public int avaliableCouponNum;//可用的优惠券数
	
	
	public double getContainerMoney() {
		return containerMoney;
	}
	public List<TakeOutCheckedTicketBean> getCoupon() {
		return coupon;
	}
	public TakeOutCustomerAddressBeanOld getCustomerAddressBean() {
		return customerAddressBean;
	}
	public String getDefultStation() {
		return defultStation;
	}
	public double getFavorableMoney() {
		return favorableMoney;
	}
	public double getFreightMoney() {
		return freightMoney;
	}
	public String getFreightNotice() {
		return freightNotice;
	}
	public String getInvoice() {
		return invoice;
	}
	public double getPeasMoney() {
		return peasMoney;
	}
	public int getPeasNumber() {
		return peasNumber;
	}
	public int getPeasRatio() {
		return peasRatio;
	}
	public String getStationId() {
		return stationId;
	}
	public double getSubAllMoney() {
		return subAllMoney;
	}
	public List<TakeOutSubMenuBean> getSubMenuList() {
		return subMenuList;
	}
	public double getSubMoney() {
		return subMoney;
	}
	public double getSubTrueMoney() {
		return subTrueMoney;
	}
	public void setContainerMoney(double containerMoney) {
		this.containerMoney = containerMoney;
	}
	public void setCoupon(List<TakeOutCheckedTicketBean> coupon) {
		this.coupon = coupon;
	}
	public void setCustomerAddressBean(TakeOutCustomerAddressBeanOld customerAddressBean) {
		this.customerAddressBean = customerAddressBean;
	}
	public void setDefultStation(String defultStation) {
		this.defultStation = defultStation;
	}
	public void setFavorableMoney(double favorableMoney) {
		this.favorableMoney = favorableMoney;
	}
	public void setFreightMoney(double freightMoney) {
		this.freightMoney = freightMoney;
	}
	public void setFreightNotice(String freightNotice) {
		this.freightNotice = freightNotice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public void setPeasMoney(double peasMoney) {
		this.peasMoney = peasMoney;
	}
	public void setPeasNumber(int peasNumber) {
		this.peasNumber = peasNumber;
	}
	public void setPeasRatio(int peasRatio) {
		this.peasRatio = peasRatio;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public void setSubAllMoney(double subAllMoney) {
		this.subAllMoney = subAllMoney;
	}
	public void setSubMenuList(List<TakeOutSubMenuBean> subMenuList) {
		this.subMenuList = subMenuList;
	}
	public void setSubMoney(double subMoney) {
		this.subMoney = subMoney;
	}
	public void setSubTrueMoney(double subTrueMoney) {
		this.subTrueMoney = subTrueMoney;
	}
	
	
}

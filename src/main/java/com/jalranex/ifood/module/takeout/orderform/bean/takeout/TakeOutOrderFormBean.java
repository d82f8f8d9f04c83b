/*
 * Holds the whole takeout order form: station and invoice text, a customer address, the menu
 * sections in subMenuList, peas data, the chosen coupons and a set of money totals and fees. Every
 * money field is a primitive double that reads 0.0 until set, and none of them is computed here.
 * Each setter stores exactly what it is given, so whoever fills the bean must keep the totals
 * consistent with each other and with the coupon and menu lists. Object fields, including both
 * lists, start null.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.takeout;

import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;

import java.util.List;

/**
 * desc: order form bean
 */
@SuppressWarnings("all")
public class TakeOutOrderFormBean {


    private String stationId; // 分站ID
    private String defultStation; // 分站名称
    private String invoice;      //发票抬头
    private TakeOutCustomerAddressBean customerAddressBean; // 默认地址
    private int peasNumber; // 果豆数量
    /**
     * Stored apart from peasNumber; this class does no conversion between the count and this
     * amount.
     */
    private double peasMoney; // 果豆金额
    private List<TakeOutSubMenuBean> subMenuList; // 子菜单列表， 主要数据承载部分
    private double subAllMoney; // 菜品总金额
    private double favorableMoney; // 优惠券金额总和
    /**
     * Only a stored value; the subtraction described beside it is not performed here. Changing
     * subAllMoney, peasMoney or favorableMoney leaves this value as it was until it is set again.
     */
    private double subMoney; // 菜品总金额-果豆-优惠券，应付金额总和
    private double freightMoney; // 配送费用
    private String freightNotice; // 配送费用备注
    private double containerMoney; // 餐盒费
    /**
     * Also only stored. Doubles carry binary rounding (0.1 + 0.2 gives 0.30000000000000004), so
     * round or format amounts before showing or comparing them.
     */
    private double subTrueMoney; // 应付总金额
    /**
     * Null until set. The setter keeps the given list itself, and favorableMoney is not updated
     * when entries are added to it or removed from it.
     */
    private List<TakeOutCheckedTicketBean> coupon; // 选择的优惠券列表
    /**
     * An int that reads 0 until set; this class applies no limit from it to peasNumber or
     * peasMoney.
     */
    private int peasRatio;  // 果豆最多使用比例

    public int getPeasRatio() {
        return peasRatio;
    }

    public void setPeasRatio(int peasRatio) {
        this.peasRatio = peasRatio;
    }

    public List<TakeOutCheckedTicketBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<TakeOutCheckedTicketBean> coupon) {
        this.coupon = coupon;
    }

    public double getSubAllMoney() {
        return subAllMoney;
    }

    public void setSubAllMoney(double subAllMoney) {
        this.subAllMoney = subAllMoney;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getDefultStation() {
        return defultStation;
    }

    public void setDefultStation(String defultStation) {
        this.defultStation = defultStation;
    }

    public TakeOutCustomerAddressBean getCustomerAddressBean() {
        return customerAddressBean;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setCustomerAddressBean(TakeOutCustomerAddressBean customerAddressBean) {
        this.customerAddressBean = customerAddressBean;
    }

    public List<TakeOutSubMenuBean> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(List<TakeOutSubMenuBean> subMenuList) {
        this.subMenuList = subMenuList;
    }

    public int getPeasNumber() {
        return peasNumber;
    }

    public void setPeasNumber(int peasNumber) {
        this.peasNumber = peasNumber;
    }

    public double getPeasMoney() {
        return peasMoney;
    }

    public void setPeasMoney(double peasMoney) {
        this.peasMoney = peasMoney;
    }

    public double getSubMoney() {
        return subMoney;
    }

    public void setSubMoney(double subMoney) {
        this.subMoney = subMoney;
    }

    public double getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney) {
        this.freightMoney = freightMoney;
    }

    public String getFreightNotice() {
        return freightNotice;
    }

    public void setFreightNotice(String freightNotice) {
        this.freightNotice = freightNotice;
    }

    public double getContainerMoney() {
        return containerMoney;
    }

    public void setContainerMoney(double containerMoney) {
        this.containerMoney = containerMoney;
    }

    public double getSubTrueMoney() {
        return subTrueMoney;
    }

    public void setSubTrueMoney(double subTrueMoney) {
        this.subTrueMoney = subTrueMoney;
    }

    public double getFavorableMoney() {
        return favorableMoney;
    }

    public void setFavorableMoney(double favorableMoney) {
        this.favorableMoney = favorableMoney;
    }
}

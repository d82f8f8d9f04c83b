/*
 * Holds the data of a week order form: station ids, the customer address, a list of
 * MallWeekPackageBean packages, a time string and its money amounts. Unlike MallOrderFormBean,
 * every amount here is a primitive double, so it starts at 0.0 rather than null and carries binary
 * rounding error for decimal values. Freight is kept as two amounts, one for self pickup and one
 * for delivery, rather than as a single field. Nothing computes any amount from the others; each
 * getter returns what its setter last stored.
 */
package com.jalranex.ifood.module.mall.orderform.bean.week;

import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;

import java.util.List;

public class MallWeekOrderFormBean {

    private String stationId;
    private String defultStation;
    private MallCustomerAddressBean customerAddressBean;
    /**
     * Stored by reference and null until set; calling the setter replaces the whole list rather
     * than merging into it.
     */
    private List<MallWeekPackageBean> subMenuPackageList;
    private String time;
    // 豌豆个数
    private int peasNumber;
    // 豌豆金额
    private double peasMoney;
    // 商品总计费用
    private double subMoney;
    /**
     * Stored apart from subMoney and not derived from it here, so each of these two must be set on
     * its own.
     */
    private double subTrueMoney;
    private double subAllMoney;
    // 自取运费
    private double selfFreightMoney;
    // 配送运费
    private double sendFreightMoney;
    private String freightNotice;
    /**
     * A double here but a BigDecimal in MallOrderFormBean, so moving a value between the two forms
     * needs a conversion, for example BigDecimal.valueOf(2.5).
     */
    private double containerMoney;
    // 豌豆抵现比例
    private int peasRatio;

    /**
     * The getters and setters pass doubles through unchanged, so adding two stored amounts such as
     * 0.1 and 0.2 gives 0.30000000000000004; round before showing or comparing totals.
     */
    public double getSubAllMoney() {
        return subAllMoney;
    }

    public void setSubAllMoney(double subAllMoney) {
        this.subAllMoney = subAllMoney;
    }

    public int getPeasRatio() {
        return peasRatio;
    }

    public void setPeasRatio(int peasRatio) {
        this.peasRatio = peasRatio;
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

    public MallCustomerAddressBean getCustomerAddressBean() {
        return customerAddressBean;
    }

    public void setCustomerAddressBean(MallCustomerAddressBean customerAddressBean) {
        this.customerAddressBean = customerAddressBean;
    }

    public List<MallWeekPackageBean> getSubMenuPackageList() {
        return subMenuPackageList;
    }

    public void setSubMenuPackageList(List<MallWeekPackageBean> subMenuPackageList) {
        this.subMenuPackageList = subMenuPackageList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public double getSelfFreightMoney() {
        return selfFreightMoney;
    }

    public void setSelfFreightMoney(double selfFreightMoney) {
        this.selfFreightMoney = selfFreightMoney;
    }

    public double getSendFreightMoney() {
        return sendFreightMoney;
    }

    public void setSendFreightMoney(double sendFreightMoney) {
        this.sendFreightMoney = sendFreightMoney;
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
}

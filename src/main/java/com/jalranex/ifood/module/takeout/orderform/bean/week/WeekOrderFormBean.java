/*
 * Holds a weekly package order form: station and invoice text, a customer address, a
 * WeekPackageBean list, a date string, peas data, and money amounts kept as BigDecimal. No value
 * is computed here. Each setter stores the reference it is given, and each BigDecimal field stays
 * null until set.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.week;

import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 周套餐订单
 */
@SuppressWarnings("all")
public class WeekOrderFormBean {

    private String stationId; // 分站ID
    private String defultStation; // 分站名称
    private String invoice;      // 发票抬头

    private TakeOutCustomerAddressBean customerAddressBean; // 默认地址
    private List<WeekPackageBean> subMenuPackageList; // 套餐列表

    private String time; // 日期

    private int peasNumber; // 果豆数量
    private String freightNotice; // 配送费用备注
    /**
     * The BigDecimal fields start null, so arithmetic such as add on an unset field throws
     * NullPointerException. Also, equals compares scale, so 2.0 and 2.00 are not equal, while
     * compareTo returns 0 for them.
     */
    private BigDecimal peasMoney; // 果豆金额
    private BigDecimal subMoney;
    /**
     * The self-pickup and delivery amounts are two separate fields, and nothing here picks one of
     * them. The delivery mode is carried separately, as freightType in WeekOrderFormSubmitBean.
     */
    private BigDecimal selfFreightMoney; // 自提费用
    private BigDecimal sendFreightMoney; // 配送费用
    private BigDecimal containerMoney; // 餐盒费
    private BigDecimal subTrueMoney; // 优惠券使用后的支付费用
    /**
     * Stored on its own; this class does not sum it from the other amounts.
     */
    private BigDecimal subAllMoney; // 总价(如果需要发票的话 ，需要存在该字段)
    /**
     * Public and without accessors, so it is read and written directly as a field, unlike every
     * other member here; it is a String, not a boolean or an amount type.
     */
    public String invoiceMoney;     //是否使用-提供发票

    /**
     * An int that defaults to 0; nothing here applies it to peasNumber or peasMoney.
     */
    private int peasRatio;  // 果豆比例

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

    public TakeOutCustomerAddressBean getCustomerAddressBean() {
        return customerAddressBean;
    }

    public void setCustomerAddressBean(TakeOutCustomerAddressBean customerAddressBean) {
        this.customerAddressBean = customerAddressBean;
    }

    public List<WeekPackageBean> getSubMenuPackageList() {
        return subMenuPackageList;
    }

    public void setSubMenuPackageList(List<WeekPackageBean> subMenuPackageList) {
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

    public String getFreightNotice() {
        return freightNotice;
    }

    public void setFreightNotice(String freightNotice) {
        this.freightNotice = freightNotice;
    }

    public BigDecimal getPeasMoney() {
        return peasMoney;
    }

    public void setPeasMoney(BigDecimal peasMoney) {
        this.peasMoney = peasMoney;
    }

    public BigDecimal getSubMoney() {
        return subMoney;
    }

    public void setSubMoney(BigDecimal subMoney) {
        this.subMoney = subMoney;
    }

    public BigDecimal getSelfFreightMoney() {
        return selfFreightMoney;
    }

    public void setSelfFreightMoney(BigDecimal selfFreightMoney) {
        this.selfFreightMoney = selfFreightMoney;
    }

    public BigDecimal getSendFreightMoney() {
        return sendFreightMoney;
    }

    public void setSendFreightMoney(BigDecimal sendFreightMoney) {
        this.sendFreightMoney = sendFreightMoney;
    }

    public BigDecimal getContainerMoney() {
        return containerMoney;
    }

    public void setContainerMoney(BigDecimal containerMoney) {
        this.containerMoney = containerMoney;
    }

    public BigDecimal getSubTrueMoney() {
        return subTrueMoney;
    }

    public void setSubTrueMoney(BigDecimal subTrueMoney) {
        this.subTrueMoney = subTrueMoney;
    }

    public void setSubAllMoney(BigDecimal subAllMoney) {
        this.subAllMoney = subAllMoney;
    }

    public BigDecimal getSubAllMoney() {
        return subAllMoney;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
}

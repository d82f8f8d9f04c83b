/*
 * Collects the data of a takeout order form: station ids, the customer address, a list of
 * MallSubMenuBean items, invoice text, a coupon list and a set of money amounts. Money fields are
 * BigDecimal and start null, while peasNumber and peasRatio are ints starting at 0. No field is
 * derived from another here; each getter returns what its setter last stored, so totals such as
 * subTrueMoney and subAllMoney hold only what a caller puts in them. MallSubmitOrderFormBean holds
 * one instance of it in its orderFormBean field.
 */
package com.jalranex.ifood.module.mall.orderform.bean.takeout;

import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;

import java.math.BigDecimal;
import java.util.List;

public class MallOrderFormBean {

    /**
     * stationId and defultStation are separate strings; nothing here keeps them equal or links one
     * to the other.
     */
    private String stationId;
    private String defultStation;
    private MallCustomerAddressBean customerAddressBean;
    /**
     * Each element carries its own dates, time entries and package list (see MallSubMenuBean), so
     * one form can hold several sub menus, each with its own selection.
     */
    private List<MallSubMenuBean> subMenuList;
    private String invoice;
    private String freightNotice;
    /**
     * The amounts from here down to subAllMoney are BigDecimal and null until set; compare them
     * with compareTo rather than equals, because equals also checks scale, so 2.0 and 2.00 are not
     * equal.
     */
    private BigDecimal peasMoney;
    private BigDecimal subMoney;
    private BigDecimal freightMoney;
    private BigDecimal favorableMoney;
    private BigDecimal containerMoney;
    private BigDecimal subTrueMoney;
    private BigDecimal subAllMoney;
    private String marketingId;
    /**
     * Both ints default to 0 when never set; nothing here relates peasNumber, peasRatio and
     * peasMoney, so changing one does not update the others.
     */
    private int peasNumber;
    private int peasRatio;
    /**
     * Holds MallCheckedTicketBean entries, whose amounts are doubles while this class's money
     * fields are BigDecimal, so combining them needs a conversion such as BigDecimal.valueOf.
     */
    private List<MallCheckedTicketBean> coupon;
    /**
     * A String, unlike the BigDecimal amounts above, so it is neither parsed nor validated here.
     */
    private String invoiceMoney;

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * bean.
     */
    public List<MallCheckedTicketBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<MallCheckedTicketBean> coupon) {
        this.coupon = coupon;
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

    public List<MallSubMenuBean> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(List<MallSubMenuBean> subMenuList) {
        this.subMenuList = subMenuList;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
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

    public BigDecimal getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(BigDecimal freightMoney) {
        this.freightMoney = freightMoney;
    }

    public BigDecimal getFavorableMoney() {
        return favorableMoney;
    }

    public void setFavorableMoney(BigDecimal favorableMoney) {
        this.favorableMoney = favorableMoney;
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

    public BigDecimal getSubAllMoney() {
        return subAllMoney;
    }

    public void setSubAllMoney(BigDecimal subAllMoney) {
        this.subAllMoney = subAllMoney;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public int getPeasRatio() {
        return peasRatio;
    }

    public void setPeasRatio(int peasRatio) {
        this.peasRatio = peasRatio;
    }

    public String getInvoiceMoney() {
        return invoiceMoney;
    }

    public void setInvoiceMoney(String invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }
}

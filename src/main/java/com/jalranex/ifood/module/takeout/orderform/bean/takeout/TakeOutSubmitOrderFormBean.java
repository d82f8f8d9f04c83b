/*
 * Bundles a TakeOutOrderFormBean with the choices made at submit time: a delivery type string,
 * boolean flags for peas and invoice use, and the invoice type and heading text.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.takeout;

public class TakeOutSubmitOrderFormBean {

    /**
     * Held by reference, so edits made to the form bean after it is set show through this wrapper.
     */
    private TakeOutOrderFormBean orderFormBean;
    private String distributionType; // 配送方式
    /**
     * Both flags default to false. billType and billStr are kept even when bill is false, so
     * readers should check the flag first.
     */
    private boolean usePeas; // 是否使用果豆
    private boolean bill; // 是否需要发票
    private String billType; // 发票类型
    private String billStr; // 发票抬头

    public TakeOutOrderFormBean getOrderFormBean() {
        return orderFormBean;
    }

    public void setOrderFormBean(TakeOutOrderFormBean orderFormBean) {
        this.orderFormBean = orderFormBean;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public boolean isUsePeas() {
        return usePeas;
    }

    public void setUsePeas(boolean usePeas) {
        this.usePeas = usePeas;
    }

    public boolean isBill() {
        return bill;
    }

    public void setBill(boolean bill) {
        this.bill = bill;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBillStr() {
        return billStr;
    }

    public void setBillStr(String billStr) {
        this.billStr = billStr;
    }
}

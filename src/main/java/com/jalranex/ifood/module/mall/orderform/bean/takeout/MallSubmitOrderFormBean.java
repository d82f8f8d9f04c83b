/*
 * Wraps a takeout order form together with the options chosen for submitting it: distribution
 * type, whether peas are used, an invoice flag with its type and text, and a marketing id. usePeas
 * and bill default to false and the string fields start null.
 */
package com.jalranex.ifood.module.mall.orderform.bean.takeout;

public class MallSubmitOrderFormBean {

    private MallOrderFormBean orderFormBean;
    private String distributionType;
    private boolean usePeas;
    /**
     * A flag only; billType and billStr are stored whether it is true or false.
     */
    private boolean bill;
    private String billType;
    private String billStr;
    /**
     * Separate from the marketingId inside orderFormBean; setting either one leaves the other as
     * it was, so callers must set both if they need to match.
     */
    private String marketingId;

    public MallOrderFormBean getOrderFormBean() {
        return orderFormBean;
    }

    public void setOrderFormBean(MallOrderFormBean orderFormBean) {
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

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }
}

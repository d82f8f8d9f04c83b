/*
 * Wraps a WeekOrderFormBean with the delivery mode, invoice fields and peas choice made at submit
 * time, all kept as strings.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.week;

public class WeekOrderFormSubmitBean {

    /**
     * Held by reference, so later changes to the wrapped bean are visible through this one.
     */
    private WeekOrderFormBean weekOrderFormBean;
    private String freightType; // 送货方式

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public WeekOrderFormBean getWeekOrderFormBean() {
        return weekOrderFormBean;
    }

    public void setWeekOrderFormBean(WeekOrderFormBean weekOrderFormBean) {
        this.weekOrderFormBean = weekOrderFormBean;
    }

    /**
     * Unlike the boolean flags in TakeOutSubmitOrderFormBean, bill and usedPeas are Strings here.
     * Callers compare their text, and a null means the value was never set.
     */
    private String bill;
    private String billType;
    private String billStr;
    private String usedPeas;

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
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

    public String getUsedPeas() {
        return usedPeas;
    }

    public void setUsedPeas(String usedPeas) {
        this.usedPeas = usedPeas;
    }
}

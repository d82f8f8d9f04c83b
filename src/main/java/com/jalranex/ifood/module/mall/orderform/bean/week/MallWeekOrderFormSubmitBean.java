/*
 * Wraps a week order form together with the options chosen for submitting it: whether peas are
 * used, the invoice fields and the delivery method. Every field is an object reference, so all of
 * them start null, and the peas and invoice flags are Strings rather than the booleans used in
 * MallSubmitOrderFormBean.
 */
package com.jalranex.ifood.module.mall.orderform.bean.week;

public class MallWeekOrderFormSubmitBean {

    /**
     * A String, so any text may be stored here; nothing in this class parses or checks it.
     */
    private String usedPeas;
    /**
     * Held by reference, so changes made to this MallWeekOrderFormBean after setWeekOrderFormBean
     * are visible through getWeekOrderFormBean.
     */
    private MallWeekOrderFormBean weekOrderFormBean;
    // 发票
    private String bill;
    // 发票类型
    private String billType;
    // 发票抬头
    private String billStr;
    // 配送方式
    private String freightType;

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public MallWeekOrderFormBean getWeekOrderFormBean() {
        return weekOrderFormBean;
    }

    public void setWeekOrderFormBean(MallWeekOrderFormBean weekOrderFormBean) {
        this.weekOrderFormBean = weekOrderFormBean;
    }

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

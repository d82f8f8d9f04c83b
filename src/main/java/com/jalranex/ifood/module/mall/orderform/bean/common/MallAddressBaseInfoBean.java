/*
 * Holds an address area name together with a list of MallMansionCheckBean entries; both fields
 * start null, and each getter returns exactly the reference its setter last stored.
 */
package com.jalranex.ifood.module.mall.orderform.bean.common;

import java.util.List;

public class MallAddressBaseInfoBean {
    private String addressAreaName;
    private List<MallMansionCheckBean> scopeList;

    public String getAddressAreaName() {
        return addressAreaName;
    }

    public void setAddressAreaName(String addressAreaName) {
        this.addressAreaName = addressAreaName;
    }

    public List<MallMansionCheckBean> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<MallMansionCheckBean> scopeList) {
        this.scopeList = scopeList;
    }
}

/*
 * Pairs an area name with a list of MansionCheckBean entries; the values are only stored and
 * returned.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

import java.util.List;

public class AddressBaseInfoBean {

    private String addressAreaName; // 区域名称
    /**
     * The setter keeps the caller's list itself, not a copy, so later edits to that list show up
     * here too.
     */
    private List<MansionCheckBean> scopeList;  // 选中小区的状态

    public String getAddressAreaName() {
        return addressAreaName;
    }

    public void setAddressAreaName(String addressAreaName) {
        this.addressAreaName = addressAreaName;
    }

    public List<MansionCheckBean> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<MansionCheckBean> scopeList) {
        this.scopeList = scopeList;
    }
}

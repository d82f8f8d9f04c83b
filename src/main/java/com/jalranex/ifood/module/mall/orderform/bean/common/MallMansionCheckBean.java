package com.jalranex.ifood.module.mall.orderform.bean.common;

/**
 * One mansion entry inside an area's scope list, keyed by scopeId.
 * status is kept as a String ("0"/"1" check flag); callers compare it as text.
 */
public class MallMansionCheckBean {

    private String scopeId;
    private String mansionName;
    private String status;

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getMansionName() {
        return mansionName;
    }

    public void setMansionName(String mansionName) {
        this.mansionName = mansionName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

package com.jalranex.ifood.module.takeout.orderformold.beanold;

/**
 * One mansion entry inside an area's scope list, keyed by scopeId.
 */
public class MansionCheckBean {

    private String scopeId;
    private String mansionName;
    /**
     * Kept as a String, so any comparison must be a string comparison, not numeric.
     */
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

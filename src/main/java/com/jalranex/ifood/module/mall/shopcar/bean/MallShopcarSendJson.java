/*
 * Carries a list of untyped objects, a rule ID and an activity type, with getters and setters
 * only.
 */
package com.jalranex.ifood.module.mall.shopcar.bean;

import java.util.List;

public class MallShopcarSendJson {
    /**
     * A field named List beside the type List compiles because Java keeps variable and type names
     * apart.
     */
    private List<Object> List;
    private int ruleID;
    private String ActivityType;

    public List<Object> getList() {
        return List;
    }

    public void setList(List<Object> list) {
        List = list;
    }

    public int getRuleID() {
        return ruleID;
    }

    public void setRuleID(int ruleID) {
        this.ruleID = ruleID;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }
}

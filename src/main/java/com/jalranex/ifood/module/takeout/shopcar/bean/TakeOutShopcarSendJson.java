/*
 * Holds the values for an outgoing cart request: an untyped item list, a rule id and an activity
 * type string.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

import java.util.List;

public class TakeOutShopcarSendJson{

	/**
	 * A field may be named List alongside the java.util.List type, since Java keeps type and
	 * variable names apart; in the setter, List = list assigns this field.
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

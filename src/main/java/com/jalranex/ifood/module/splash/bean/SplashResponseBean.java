/*
 * Holds three values read from a splash response: updates and appv as strings and updateType as an
 * int, each exposed through a plain getter and setter.
 */
package com.jalranex.ifood.module.splash.bean;

public class SplashResponseBean {
    private String updates;
    private String appv;
    private int updateType;
	public String getUpdates() {
		return updates;
	}
	public void setUpdates(String updates) {
		this.updates = updates;
	}
	public String getAppv() {
		return appv;
	}
	public void setAppv(String appv) {
		this.appv = appv;
	}
	public int getUpdateType() {
		return updateType;
	}
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
    
    
}

/*
 * Data for one shortcut row that TakeOutShortcutEntranceLayout shows, filled by fastjson through
 * the setters as part of the main page response.
 */
package com.jalranex.ifood.module.takeout.main.bean;

import java.io.Serializable;

/**
 * One shortcut entry. Serializable, like the other beans of TakeOutMainResponseBean.
 */
public class TakeOutMainShortcutEntranceBean implements Serializable {


	
	private String shortcutId;
	private String shortcutPic;
	/**
	 * Handed unchanged to OnShortcutClickListener as the url of the clicked row.
	 */
	private String shortcutUrl;
	/**
	 * dishId and dishName go into the cart JSON that TakeOutShortcutEntranceLayout.toJson builds
	 * for a click; dishId appears both on the package and on its single dish entry.
	 */
	private String dishId;
	private String dishName;

	

	
	public String getShortcutId() {
		return shortcutId;
	}
	public void setShortcutId(String shortcutId) {
		this.shortcutId = shortcutId;
	}
	public String getShortcutPic() {
		return shortcutPic;
	}
	public void setShortcutPic(String shortcutPic) {
		this.shortcutPic = shortcutPic;
	}
	public String getShortcutUrl() {
		return shortcutUrl;
	}
	public void setShortcutUrl(String shortcutUrl) {
		this.shortcutUrl = shortcutUrl;
	}
	public String getDishId() {
		return dishId;
	}
	public void setDishId(String dishId) {
		this.dishId = dishId;
	}
	public String getDishName() {
		return dishName;
	}
	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	
	
}

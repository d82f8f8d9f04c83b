/*
 * Holds the shortcut entries that share one shortcutStatus value, as built by
 * MallMainModel.getShortcutGroup. The title comes from the last matching entry, and the child list
 * holds one ShortcutChild per entry, in list order.
 */
package com.jalranex.ifood.module.mall.main.bean;

import java.util.List;

public class ShortcutGroup {
	private String shortcutTitle;
	/**
	 * shortcutStatus is the grouping key, from 1 to 4 in getShortcutGroup; status is copied onto
	 * each child there but is not set on the group.
	 */
	private int shortcutStatus;
	private String status;
	private List<ShortcutChild> shortcutChildList;
	public String getShortcutTitle() {
		return shortcutTitle;
	}
	public void setShortcutTitle(String shortcutTitle) {
		this.shortcutTitle = shortcutTitle;
	}
	public int getShortcutStatus() {
		return shortcutStatus;
	}
	public void setShortcutStatus(int shortcutStatus) {
		this.shortcutStatus = shortcutStatus;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<ShortcutChild> getShortcutChildList() {
		return shortcutChildList;
	}
	public void setShortcutChildList(List<ShortcutChild> shortcutChildList) {
		this.shortcutChildList = shortcutChildList;
	}
}

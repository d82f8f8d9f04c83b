/*
 * Holds which notification switch changed and its new state, both as strings, so checks compare
 * text such as "1" rather than booleans.
 */
package com.jalranex.ifood.module.mine.settings.bean;

/**
 * 设置开关的修改结果
 * type : note 短信通知 mailbox 邮件通知 wechat 微信通知
 * isOpen : "1" 打开 "0" 关闭
 */
public class MineSettingsBean {

	/** 开关类型 */
	private String type;
	/** 是否打开 */
	private String isOpen;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

}

/*
 * Holds one privilege-card purchase record as display strings: buyer portrait, nickname, purchase
 * time and description. Nothing here parses or validates, so a null value passes straight through
 * to whatever displays it.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

/**
 * 开通特权卡的记录中的一条
 */
public class MembershipPrivilegesMessageBean {

	/** 用户头像地址 */
	private String userPortrait;
	/** 用户昵称 */
	private String nickName;
	/** 购买时间 */
	private String buyTime;
	/** 描述 */
	private String desc;

	public String getUserPortrait() {
		return userPortrait;
	}

	public void setUserPortrait(String userPortrait) {
		this.userPortrait = userPortrait;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}

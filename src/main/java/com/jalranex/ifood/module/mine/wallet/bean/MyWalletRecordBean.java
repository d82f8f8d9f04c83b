/*
 * Holds one wallet transaction as display strings. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

import java.io.Serializable;

/**
 * 钱包交易记录中的一条
 * isAdd : "1" 充值 "2" 消费
 */
public class MyWalletRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 日期 */
	private String date;
	/** 时间 */
	private String time;
	/** 交易类型 */
	private String type;
	/** 金额变动，如 +50.00 */
	private String moneyChange;
	/** 收支方向 */
	private String isAdd;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The sign is part of the text, so parse it before any arithmetic.
	 */
	public String getMoneyChange() {
		return moneyChange;
	}

	public void setMoneyChange(String moneyChange) {
		this.moneyChange = moneyChange;
	}

	/**
	 * Compare as text. Only "1" and "2" have a meaning, and any other value, including null,
	 * matches neither.
	 */
	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

}

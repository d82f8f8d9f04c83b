/*
 * Holds one score record as display strings. It is Serializable with a fixed serialVersionUID.
 */
package com.jalranex.ifood.module.mine.score.bean;

import java.io.Serializable;

/**
 * 积分收入/支出记录中的一条
 */
public class MyScoreRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 日期 */
	private String date;
	/** 时间 */
	private String time;
	/** 积分变动的类型（如签到、消费） */
	private String type;
	/** 积分变动值，如 +10 */
	private String scoreChange;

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
	 * The sign is part of the text, so parse the value before summing.
	 */
	public String getScoreChange() {
		return scoreChange;
	}

	public void setScoreChange(String scoreChange) {
		this.scoreChange = scoreChange;
	}

}

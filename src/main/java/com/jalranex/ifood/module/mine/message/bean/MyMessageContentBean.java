/*
 * Holds one message or notice, with HTML content and a type code. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.jalranex.ifood.module.mine.message.bean;

import java.io.Serializable;

/**
 * 一条消息或公告
 * messageType : 1、2 优惠券消息 3 积分消息 4 订单消息，其它类型没有详情页
 */
public class MyMessageContentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 消息id */
	private String messageId;
	/** 标题 */
	private String title;
	/** 内容（html） */
	private String content;
	/** 发送时间 */
	private String sendTime;
	/** 消息类型 */
	private int messageType;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * This is a primitive int, so a missing value reads as 0, which is a type with no detail page.
	 */
	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

}

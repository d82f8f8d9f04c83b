/*
 * Holds one page of the message-list response: its rows, the unread count as a string, and total.
 * Total is the server's count across all pages, and MessageFragment compares it with the list size
 * to decide whether to load more.
 */
package com.jalranex.ifood.module.mine.message.bean;

import java.util.List;

/**
 * 我的消息封装类
 */
public class MyMessageBean {
	private  String unReadNum;
	private List<MyMessageContentBean>  messageList;
	private int total;
	
	public List<MyMessageContentBean> getMessageList() {
		return messageList;
	}
	public void setMessageList(List<MyMessageContentBean> messageList) {
		this.messageList = messageList;
	}
	public String getUnReadNum() {
		return unReadNum;
	}
	public void setUnReadNum(String unReadNum) {
		this.unReadNum = unReadNum;
	}
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}

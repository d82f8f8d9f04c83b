/*
 * Serializable event info: a description text plus its list of event items.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动信息
 * 
 */
public class NoticeContent implements Serializable {

	public String noticeDetail;
	public List<NoticeShadow> shadowList;

}

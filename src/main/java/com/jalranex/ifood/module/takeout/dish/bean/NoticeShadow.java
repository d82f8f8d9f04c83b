/*
 * Serializable event item holding text content and a picture string.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.io.Serializable;

/**
 * 
 * 活动商品
 * 
 */
public class NoticeShadow implements Serializable {

	public String content;
	public String pic;

}

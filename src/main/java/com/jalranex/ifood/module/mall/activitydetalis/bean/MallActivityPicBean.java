/*
 * Serializable holder for one activity picture: the image address and the placeholder used when
 * that image cannot load, with plain getters and setters.
 */
package com.jalranex.ifood.module.mall.activitydetalis.bean;

import java.io.Serializable;

public class MallActivityPicBean implements Serializable {
	private static final long serialVersionUID = -8800912260923370781L;

	/**
	 * 图片不支持加载时的默认图片
	 */
	private String placeholder;
	/**
	 * 图片地址
	 */
	private String src;

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}

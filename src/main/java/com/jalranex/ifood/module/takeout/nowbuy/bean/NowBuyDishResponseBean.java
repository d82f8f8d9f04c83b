/*
 * Parse target for the immediate-delivery response. NowbuyDishModel fills it with fastjson, and
 * the brand lists inside its transport list are what the model's index methods walk.
 */
package com.jalranex.ifood.module.takeout.nowbuy.bean;

import java.util.List;

public class NowBuyDishResponseBean {

	private String placeholder;
	private List<NowBuyTransportBean> transportList;

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public List<NowBuyTransportBean> getTransportList() {
		return transportList;
	}

	public void setTransportList(List<NowBuyTransportBean> transportList) {
		this.transportList = transportList;
	}

}

/*
 * Typed as List<Object>, so entries of any type are accepted and nothing is checked.
 */
package com.jalranex.ifood.module.takeout.shopcar.bean;

import java.util.List;

/**
 * 结算时发给订单页的购物车数据：carJson 为每辆购物车一项（TakeOutShopcarSendJson）。
 */
public class TakeOutJSONSendJson {

	private List<Object> carJson;
	
	public List<Object> getCarJson() {
		return carJson;
	}
	public void setCarJson(List<Object> carJson) {
		this.carJson = carJson;
	}
	
}

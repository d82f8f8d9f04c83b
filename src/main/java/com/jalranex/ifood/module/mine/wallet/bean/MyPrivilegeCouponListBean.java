/*
 * Wraps the card array of the detail response. The list stays null when it is absent, so check
 * before paging through it.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

import java.util.List;

/**
 * 储值返券特权卡列表（特权卡详情接口返回），详情页在其中左右切换
 */
public class MyPrivilegeCouponListBean {

	/** 特权卡列表 */
	private List<MyPrivilegeCouponBean> cardList;

	public List<MyPrivilegeCouponBean> getCardList() {
		return cardList;
	}

	public void setCardList(List<MyPrivilegeCouponBean> cardList) {
		this.cardList = cardList;
	}

}

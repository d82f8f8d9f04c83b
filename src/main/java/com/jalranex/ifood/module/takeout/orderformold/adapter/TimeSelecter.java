/*
 * Single-method listener; the implementer decides what happens when a row's time selector is
 * clicked.
 */
package com.jalranex.ifood.module.takeout.orderformold.adapter;

/**
 * 旧版订单页品类列表中点击“选择配送时间”时的回调，参数为被点击行的下标。
 */
public interface TimeSelecter {
	void clickPosition(int position);
}

/*
 * Holds one int flag telling whether an address lies outside the delivery range.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.takeout;

public class TakeOutCheckAddressBean {
	
	/**
	 * 超出配送范围
	 */
	private int        isOutOfRange;

	public int getIsOutOfRange() {
		return isOutOfRange;
	}

	public void setIsOutOfRange(int isOutOfRange) {
		this.isOutOfRange = isOutOfRange;
	}

}

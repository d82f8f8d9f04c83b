/*
 * Plain holder for a rest flag and its related hint text.
 */
package com.jalranex.ifood.module.takeout.main.bean;

public class MarketRestInfo {
	
	/**
	 * 是否休息中
	 */
	public int  isRest ;	
	/**
	 * 休息相关提示文字
	 */
	public String  restDesc ;

}

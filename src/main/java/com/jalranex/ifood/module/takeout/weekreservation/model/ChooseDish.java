/*
 * Bean for a chosen dish with its prices, packing fee, stock and ordered count; identity rests
 * only on dishId and dishName.
 */
package com.jalranex.ifood.module.takeout.weekreservation.model;

import java.math.BigDecimal;

/**
 * 已选菜品Bean
 */
public class ChooseDish {

	/**
	 * 菜品id
	 */
	public String dishId;
	/**
	 * 菜名
	 */
	public String dishName;
	/**
	 * 原价
	 */
	public BigDecimal oldPrice;
	/**
	 * 现价
	 */
	public BigDecimal currentPrice;
	/**
	 * 打包费
	 */
	public String feePacking;
	/**
	 * 图片
	 */
	public String pic;
	/**
	 * 品牌id
	 */
	public String brandId;
	/**
	 * 描述
	 */
	public String intro;

	public int isSupportInvoice;
	
	/**
	 * 月销量
	 */
	public String salesVolume;
	/**
	 * 点菜的份数
	 */
	public int chooseNum;
	/**
	 * 库存
	 */
	public int stock;


	
	@Override
	public boolean equals(Object o) {
		boolean rtn = false;
		if(o != null && o instanceof ChooseDish){
			ChooseDish dish = (ChooseDish)o;
			// This object's dishId and dishName must be non-null; prices, stock and chooseNum are
			// ignored, so the same dish with different counts is equal.
			if(this.dishId.equals(dish.dishId) && this.dishName.equals(dish.dishName)){
				rtn = true;
			}
		}
		return rtn;
	}
	
	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, keeping equal dishes in the same hash
		// bucket.
		return (this.dishId+this.dishName).hashCode();
	}

}

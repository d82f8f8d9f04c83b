/*
 * Holds one dish's fields behind plain getters and setters; prices are BigDecimal, so amounts keep
 * their exact decimal digits until a caller converts them.
 */
package com.jalranex.ifood.module.takeout.nowbuy.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Description 即刻订餐的单个菜品；下单时整个bean转成JSON作为orderNowJson提交
 *
 */
public class NowBuyDishInfoBean implements Serializable {

	/**
	 * Fixed explicitly because the bean is serialized as part of a brand's dish list.
	 */
	private static final long serialVersionUID = 7531960478206155316L;

	private String dishId;			// 菜品id
	private String dishName;		// 菜品名称
	private String pic;				// 菜品图片地址
	/**
	 * Prices are null when the data lacks them; the adapter calls doubleValue on both.
	 */
	private BigDecimal currentPrice;	// 现价
	private BigDecimal oldPrice;		// 原价
	/**
	 * A plain int, so a missing value reads as 0 rather than null.
	 */
	private int residue;			// 剩余份数

	public String getDishId() {
		return dishId;
	}

	public void setDishId(String dishId) {
		this.dishId = dishId;
	}

	public String getDishName() {
		return dishName;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public BigDecimal getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(BigDecimal currentPrice) {
		this.currentPrice = currentPrice;
	}

	public BigDecimal getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(BigDecimal oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getResidue() {
		return residue;
	}

	public void setResidue(int residue) {
		this.residue = residue;
	}

}

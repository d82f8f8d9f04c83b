/*
 * Serializable data holder for one dish category: its id, its name, how many of its dishes are
 * chosen, its click state and its dish list. It has no logic or validation, and every field is set
 * and read through plain accessors.
 */
package com.jalranex.ifood.module.takeout.nowbuy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 菜在当前的商品信息
 *
 */
public class NowBuyDishCategoryBean implements Serializable {

	/**
	 * Fixed serialization id. Changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -633821275310170792L;

	private String categoryId;
	private int chooseTotalNum; // 该类型商品被选择数量
	private String categoryName;
	private NowBuyDishCategoryClickStatus categoryClickStatus;
	private List<NowBuyDishInfoBean> dishList;

	public List<NowBuyDishInfoBean> getDishList() {
		return dishList;
	}

	public void setDishList(List<NowBuyDishInfoBean> dishList) {
		this.dishList = dishList;
	}

	/**
	 * Click state of the category. The field stays null until a setter assigns one of these two
	 * values.
	 */
	public enum NowBuyDishCategoryClickStatus {
		CLOCK, NOT_CLOCK
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getChooseTotalNum() {
		return chooseTotalNum;
	}

	public void setChooseTotalNum(int chooseTotalNum) {
		this.chooseTotalNum = chooseTotalNum;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public NowBuyDishCategoryClickStatus getCategoryClickStatus() {
		return categoryClickStatus;
	}

	public void setCategoryClickStatus(
			NowBuyDishCategoryClickStatus categoryClickStatus) {
		this.categoryClickStatus = categoryClickStatus;
	}

}

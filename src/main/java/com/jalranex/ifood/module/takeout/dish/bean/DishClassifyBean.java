/*
 * Serializable first-level menu holding a name, an optional-set flag and its second-level
 * categories.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单（一级分类，如“套餐”“自选”），每个菜单一个点餐页。
 * Serializable because the whole classify is passed to its page through fragment arguments
 * ("dishValue").
 */
public class DishClassifyBean implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = -2871345127760953364L;

	private String classifyName;
	/**
	 * "true" 为可选套餐（自选打包），其它为普通菜单；callers compare it to "true".
	 */
	private String isOptional;
	/**
	 * Public as well as exposed by getter; the dish screens read it directly.
	 */
	public List<DishCategoryBean> categoryList; // 菜品分类（二级）

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	/**
	 * Returns the raw text; anything other than exactly "true", null included, means a normal
	 * menu.
	 */
	public String getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(String isOptional) {
		this.isOptional = isOptional;
	}

	/**
	 * Returns the same list object as the public field, not a copy.
	 */
	public List<DishCategoryBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<DishCategoryBean> categoryList) {
		this.categoryList = categoryList;
	}

}

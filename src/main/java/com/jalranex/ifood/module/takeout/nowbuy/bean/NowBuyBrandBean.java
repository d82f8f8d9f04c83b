/*
 * Serializable record that ties a brand to its dishes; it travels inside NowBuyTransportBean, so
 * every field and every element of dishList must also be Serializable for it to be written out.
 */
package com.jalranex.ifood.module.takeout.nowbuy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 即刻订餐的品牌信息：左侧列表的一行，也是右侧菜品树的一组
 *
 */
public class NowBuyBrandBean implements Serializable {

	private static final long serialVersionUID = -2176429183566217704L;

	private String brandId;				// 品牌id，下单时提交
	private String brandName;			// 品牌名称，左侧列表显示
	private String brandDescription;	// 品牌描述，菜品树的组标题
	/**
	 * Null until set; NowbuyDishModel.chooseCategory marks exactly one brand of a transport class
	 * CLOCK and the rest NOT_CLOCK.
	 */
	private NowBuyBrandClickStatus brandClickStatus;
	/**
	 * The setter keeps the list it receives as is, so the caller and this bean share the same
	 * elements. The field is null until set.
	 */
	private List<NowBuyDishInfoBean> dishList;

	/**
	 * 品牌的点击状态
	 */
	public enum NowBuyBrandClickStatus {
		CLOCK, NOT_CLOCK
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandDescription() {
		return brandDescription;
	}

	public void setBrandDescription(String brandDescription) {
		this.brandDescription = brandDescription;
	}

	public NowBuyBrandClickStatus getBrandClickStatus() {
		return brandClickStatus;
	}

	public void setBrandClickStatus(NowBuyBrandClickStatus brandClickStatus) {
		this.brandClickStatus = brandClickStatus;
	}

	public List<NowBuyDishInfoBean> getDishList() {
		return dishList;
	}

	public void setDishList(List<NowBuyDishInfoBean> dishList) {
		this.dishList = dishList;
	}

}

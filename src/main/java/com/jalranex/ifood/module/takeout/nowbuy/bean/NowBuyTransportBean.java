/*
 * Top of the now-buy data tree: a transport class holds brands in brandList, and each brand holds
 * dishes in dishList. All three levels are Serializable, so the whole tree can be written out at
 * once.
 */
package com.jalranex.ifood.module.takeout.nowbuy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 即刻订餐的配送分类（一个分类一页），下面挂着各个品牌
 *
 */
public class NowBuyTransportBean implements Serializable {

	/**
	 * Serializable because each transport class travels whole in the fragment arguments
	 * ("dishValue"), together with its brands and dishes.
	 */
	private static final long serialVersionUID = 4262518736351780143L;

	private String transportId;		// 配送分类id，下单时作为transportId提交
	private String transportName;	// 分类名称，显示在顶部导航
	/**
	 * Stored by reference as passed in, and null until set.
	 */
	private List<NowBuyBrandBean> brandList;

	public String getTransportId() {
		return transportId;
	}

	public void setTransportId(String transportId) {
		this.transportId = transportId;
	}

	public String getTransportName() {
		return transportName;
	}

	public void setTransportName(String transportName) {
		this.transportName = transportName;
	}

	public List<NowBuyBrandBean> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<NowBuyBrandBean> brandList) {
		this.brandList = brandList;
	}

}

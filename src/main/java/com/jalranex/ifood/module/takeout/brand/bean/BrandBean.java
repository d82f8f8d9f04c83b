/*
 * Holds a parsed brand page response: a hot-seller title and list plus a list of brand details.
 * BrandModel.resolveHotSellerBrandJson fills it through fastjson, which matches JSON keys to these
 * getter and setter names.
 */
package com.jalranex.ifood.module.takeout.brand.bean;

import java.util.List;

public class BrandBean {

	
	private String hotSellerTitle;
	private List<HotSellerBean> hotSellerBeanList;
	private List<BrandInfoBean> brandInfoList;
	public String getHotSellerTitle() {
		return hotSellerTitle;
	}
	public void setHotSellerTitle(String hotSellerTitle) {
		this.hotSellerTitle = hotSellerTitle;
	}
	public List<HotSellerBean> getHotSellerBeanList() {
		return hotSellerBeanList;
	}
	public void setHotSellerBeanList(List<HotSellerBean> hotSellerBeanList) {
		this.hotSellerBeanList = hotSellerBeanList;
	}
	public List<BrandInfoBean> getBrandInfoList() {
		return brandInfoList;
	}
	public void setBrandInfoList(List<BrandInfoBean> brandInfoList) {
		this.brandInfoList = brandInfoList;
	}
	
	
}

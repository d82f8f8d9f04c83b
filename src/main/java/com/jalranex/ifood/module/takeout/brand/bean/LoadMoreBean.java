/*
 * Holds one page of extra brands plus a loadAll marker kept as text; the moreBrandsList key
 * matches the one BrandModel.resolveBrandJson extracts.
 */
package com.jalranex.ifood.module.takeout.brand.bean;

import java.util.List;

public class LoadMoreBean {

	private List<BrandInfoBean> moreBrandsList;
	private String loadAll;
	public List<BrandInfoBean> getMoreBrandsList() {
		return moreBrandsList;
	}
	public void setMoreBrandsList(List<BrandInfoBean> moreBrandsList) {
		this.moreBrandsList = moreBrandsList;
	}
	public String getLoadAll() {
		return loadAll;
	}
	public void setLoadAll(String loadAll) {
		this.loadAll = loadAll;
	}
	
	
}

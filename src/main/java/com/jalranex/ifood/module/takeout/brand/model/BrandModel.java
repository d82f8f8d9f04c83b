/*
 * Turns JSON responses into brand beans with fastjson, using org.json only to pull the brand array
 * out of a paged response.
 */
package com.jalranex.ifood.module.takeout.brand.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.module.takeout.brand.bean.BrandBean;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel {
	
	public  BrandBean  resolveHotSellerBrandJson(String response){

		BrandBean brandBean = JSON.parseObject(response, BrandBean.class);
		return brandBean;
	}

	
	public List<BrandInfoBean> resolveBrandJson(String response) {
		
		List<BrandInfoBean> brandBeanList = null;
		String brandsListJsonStr;
		try {
			// Throws JSONException when the response is not an object or lacks moreBrandsList, so
			// the method then returns null rather than an empty list.
			brandsListJsonStr = new JSONObject(response).getString("moreBrandsList");
			
			brandBeanList = JSONArray.parseArray(brandsListJsonStr,
					BrandInfoBean.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return brandBeanList;
	}
	
	

}

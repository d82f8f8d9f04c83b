/*
 * Turns JSON response strings into coupon beans with fastjson: getData gives the full three-list
 * response, and getAddData gives a bare list of usable coupons.
 */
package com.jalranex.ifood.module.mine.coupon.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.coupon.bean.CouponResponseBean;
import com.jalranex.ifood.module.mine.coupon.bean.UsableCouponBean;

import java.util.List;

public class MyCouponModel {

	private static MyCouponModel myCouponModel;
	
	/**
	 * Lazily creates a single shared instance without synchronization. Both parsing methods are
	 * static, so they do not need it.
	 */
	public static MyCouponModel getInstance() {
		if(myCouponModel == null) {
			myCouponModel = new MyCouponModel();
		}
		return myCouponModel;
	}
	
	/**
	 * 通过JSON解析实体类
	 * @param response  返回的数据
	 * @return
	 */
	public static CouponResponseBean getData(String response){
		// The whole response string is mapped onto CouponResponseBean, and a list absent from the
		// JSON stays null in the result.
		CouponResponseBean responses =	JSON.parseObject(response, new TypeReference<CouponResponseBean>() {});
		return responses;
	}
	
	/**
	 * 通过JSON解析实体类
	 * @param response 返回的数据
	 * @return
	 */
	public static List<UsableCouponBean> getAddData(String response){
		// The anonymous TypeReference subclass keeps the generic element type, so the elements
		// come back as UsableCouponBean objects and not generic maps.
		List<UsableCouponBean> responses = JSON.parseObject(response, new TypeReference<List<UsableCouponBean>>() {});
		return responses;
	}
}

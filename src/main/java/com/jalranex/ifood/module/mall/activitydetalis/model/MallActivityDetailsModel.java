/*
 * Converts activity-detail data between wire and UI forms. getData parses a JSON response into a
 * MallActivityDetailsBean with fastjson. getBannerBeans turns the picture list into the banner
 * type the carousel takes, and getSubmitJson builds the nested cart payload for one item.
 * getInstance lazily creates one shared instance, while getData is static and needs none.
 */
package com.jalranex.ifood.module.mall.activitydetalis.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.module.mall.activitydetalis.bean.MallActivityDetailsBean;
import com.jalranex.ifood.module.mall.activitydetalis.bean.MallActivityPicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************************
 * 描述：卖卷详情页面主控类
 */
public class MallActivityDetailsModel {
	private static MallActivityDetailsModel activityDetailsModel = null;

	/**
	 * 得到实例
	 */
	public static MallActivityDetailsModel getInstance() {
		// Created on the first call and reused afterwards.
		if (activityDetailsModel == null) {
			activityDetailsModel = new MallActivityDetailsModel();
		}
		return activityDetailsModel;
	}

	/**
	 * 得到数据
	 */
	public static MallActivityDetailsBean getData(String response) {
		// The anonymous TypeReference subclass gives fastjson the full target type; malformed JSON
		// makes parseObject throw, so callers must catch it.
		MallActivityDetailsBean responses = JSON.parseObject(response, new TypeReference<MallActivityDetailsBean>() {
		});
		return responses;
	}

	/**
	 * 转换成图片轮播的数据类型
	 */
	public List<BannerBean> getBannerBeans(List<MallActivityPicBean> goodPicBeans) {
		List<BannerBean> bannerBeans = new ArrayList<BannerBean>();
		// Only the picture address is copied, while activity id, switch and link are set to empty
		// strings. An empty list gives an empty result, and a null list throws.
		for (int i = 0; i < goodPicBeans.size(); i++) {
			BannerBean bannerBean = new BannerBean();
			bannerBean.setActivityId("");
			bannerBean.setActivitySwitch("");
			bannerBean.setSrc(goodPicBeans.get(i).getSrc());
			bannerBean.setUrl("");
			bannerBeans.add(bannerBean);
		}
		return bannerBeans;
	}

	/**
	 * 把界面传过来的详情数据封装成提交用的Json
	 */
	public String getSubmitJson(MallActivityDetailsBean mallActivityDetailsBean) {

		Map<String, Object> jsonString = new HashMap<String, Object>();
		List<Map<String, Object>> carJson = null;
		Map<String, Object> carJsonContent = null;
		List<Map<String, Object>> list;
		Map<String, Object> listContent;

		// Shape built here: {carJson:[{ruleID, activityType, list:[{item fields,
		// goodsContainList:[{same item fields plus cartId and packageId}]}]}]}, so one cart entry
		// holds one item, which nests one copy of itself.
		carJson = new ArrayList<Map<String, Object>>();
		carJsonContent = new HashMap<String, Object>();
		carJsonContent.put("ruleID", mallActivityDetailsBean.getRuleId());
		carJsonContent.put("activityType", mallActivityDetailsBean.getActivityType());

		list = new ArrayList<Map<String, Object>>();
		listContent = new HashMap<String, Object>();
		listContent.put("brandId", mallActivityDetailsBean.getStoreId());

		// Quantity is fixed at "1" and the picture is left empty; isDaBao is always sent as "1".
		listContent.put("isDaBao", "1");
		listContent.put("goodsName", mallActivityDetailsBean.getGoodsName());
		listContent.put("goodsPic", "");
		listContent.put("goodsAmount", "1");

		listContent.put("goodsPrice", mallActivityDetailsBean.getCurrentPrice());

		listContent.put("goodsID", mallActivityDetailsBean.getGoodsId());
		listContent.put("goodsType", mallActivityDetailsBean.getGoodsType());
		List<Map<String, Object>> goodsContainList = new ArrayList<Map<String, Object>>();
		Map<String, Object> goodsContainListContent = new HashMap<String, Object>();
		goodsContainListContent.put("cartId", mallActivityDetailsBean.getCartId());
		goodsContainListContent.put("brandId", mallActivityDetailsBean.getStoreId());

		goodsContainListContent.put("goodsName", mallActivityDetailsBean.getGoodsName());
		goodsContainListContent.put("goodsPic", "");
		goodsContainListContent.put("goodsAmount", "1");
		goodsContainListContent.put("packageId", mallActivityDetailsBean.getPackageId());

		goodsContainListContent.put("goodsPrice", mallActivityDetailsBean.getCurrentPrice());

		goodsContainListContent.put("goodsID", mallActivityDetailsBean.getGoodsId());
		goodsContainListContent.put("goodsType", mallActivityDetailsBean.getGoodsType());
		goodsContainList.add(goodsContainListContent);
		listContent.put("goodsContainList", goodsContainList);

		list.add(listContent);
		carJsonContent.put("list", list);
		carJson.add(carJsonContent);
		jsonString.put("carJson", carJson);
		// JSONArray.toJSONString is fastjson's static serializer inherited from JSON, so the map
		// becomes a JSON object string, not an array.
		String endStr = JSONArray.toJSONString(jsonString);
		return endStr;
	}

}

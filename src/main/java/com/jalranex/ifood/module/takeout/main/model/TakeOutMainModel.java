/*
 * Shared model for the take-out main page, created on the first getInstance call and reused after
 * that. getTakeOutMainData parses the page JSON into a TakeOutMainResponseBean and also keeps it
 * in a public field. toJson turns one recommended dish into the cart JSON string that
 * TakeOutTodayRecommendLayout sends to the login or order form screen.
 */
package com.jalranex.ifood.module.takeout.main.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainResponseBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOutMainModel {
	
	

	
	/**
	 * Holds the result of the latest getTakeOutMainData call; each call replaces it, and it stays
	 * null until the first one.
	 */
	public TakeOutMainResponseBean takeOutMainResponseBean;
	
	
	private TakeOutMainModel(){
	}
	
	private static TakeOutMainModel takeOutMainModel = null;
	
	public static TakeOutMainModel getInstance() {
		if (takeOutMainModel == null) {
			takeOutMainModel = new TakeOutMainModel();
		} 
		
		return takeOutMainModel;
	}
	
	public TakeOutMainResponseBean getTakeOutMainData(String result) {
		// The anonymous TypeReference subclass tells fastjson which type to build from the string.
		takeOutMainResponseBean = JSON.parseObject(result, new TypeReference<TakeOutMainResponseBean>(){});
	
		return takeOutMainResponseBean;
	}
	
	
	/**
	 * Builds {"carJson":[{"list":[item],"ruleID":"","avtivityType":"0"}]}, where item carries the
	 * dish's store id as brandId, its name, picture, current price and id, an amount of "1", and a
	 * goodsContainList holding one map with the same fields plus cartId "1" and packageId "0".
	 * Keys whose getter returns null are left out, as fastjson skips null map values by default.
	 */
	public String toJson(TakeOutMainTodayRecommendBean takeOutMainTodayRecommendBean) {
		
		Map<String, Object> carJson = new HashMap<String, Object>();
		List<Map<String, Object>> carJsonContent = new ArrayList<Map<String, Object>>();
		Map<String, Object> list = new HashMap<String, Object>();
		List<Map<String, Object>> listContent = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> listContentList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> listContentInfo = new HashMap<String, Object>();
		listContentInfo.put("brandId", takeOutMainTodayRecommendBean.getStoreId());
		listContentInfo.put("isDaBao", "0");
		listContentInfo.put("goodsName", takeOutMainTodayRecommendBean.getDishName());
		listContentInfo.put("goodsPic", takeOutMainTodayRecommendBean.getPic());
		listContentInfo.put("goodsAmount", "1");
		listContentInfo.put("goodsPrice", takeOutMainTodayRecommendBean.getCurrentPrice());
		listContentInfo.put("goodsID", takeOutMainTodayRecommendBean.getDishId());
		listContentInfo.put("goodsType", "0");
		
		List<Map<String, Object>> goodsContainList = new ArrayList<Map<String, Object>>();
		Map<String, Object> goodsContainListContent = new HashMap<String, Object>();
		goodsContainListContent.put("cartId","1");
		goodsContainListContent.put("brandId", takeOutMainTodayRecommendBean.getStoreId());
		goodsContainListContent.put("goodsName", takeOutMainTodayRecommendBean.getDishName());
		goodsContainListContent.put("goodsPic", takeOutMainTodayRecommendBean.getPic());
		goodsContainListContent.put("goodsAmount", "1");
		goodsContainListContent.put("packageId", "0");
		goodsContainListContent.put("goodsPrice", takeOutMainTodayRecommendBean.getCurrentPrice());
		goodsContainListContent.put("goodsID", takeOutMainTodayRecommendBean.getDishId());
		goodsContainListContent.put("goodsType", "0");
		goodsContainList.add(goodsContainListContent);

		
		listContentList.add(listContentInfo);
		listContentInfo.put("goodsContainList", goodsContainList);
		listContent.add(listContentInfo);
		
		list.put("list", listContent);
		list.put("ruleID", "");
		list.put("avtivityType", "0");
		
		carJsonContent.add(list);
		
		carJson.put("carJson", carJsonContent);


		// JSONArray.toJSONString is the static serializer inherited from JSON, so the result is a
		// JSON object, not an array.
		return JSONArray.toJSONString(carJson);
	}



	

}

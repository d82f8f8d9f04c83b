/*
 * Parses city and cabinet JSON responses with fastjson and looks up the current cabinet's id and
 * name. The lookups prefer the static cabinetBean held in memory. When it is null they fall back
 * to the RecordCabinetInfor preferences file, and they return an empty string when the key holds
 * no value. Instances come from a lazily created singleton, though the two lookup methods are
 * static and need no instance.
 */
package com.jalranex.ifood.module.location.modle;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.bean.CabinetListFrist;
import com.jalranex.ifood.module.location.bean.CityNameBean;
import com.jalranex.ifood.module.location.bean.CityNameList;

import java.util.List;
import java.util.Map;

public class LocationModle {
	
	private static LocationModle locationModle;

	/**
	 * Shared static state: when set, it overrides the stored preferences in both getCabId and
	 * getCabName.
	 */
	public static CabinetBean cabinetBean;

	public LocationModle(){
		super();
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static LocationModle getInstance(){
		if(locationModle == null){
			locationModle = new LocationModle();
		}
		return locationModle;
	}
	
	
	public List<CityNameBean> getListCityName(String respose){
		CityNameList cityNameList = JSON.parseObject(respose,new TypeReference<CityNameList>() {} );
		return cityNameList.getCityList();
	}
	
	/**
	 * Returns null instead of throwing when the response cannot be parsed, so callers must check
	 * for null.
	 */
	public CabinetListFrist getListCabinetList(String response){
		
		CabinetListFrist cabinetListFrist = null;
		try {
			cabinetListFrist = JSON.parseObject(response,new TypeReference<CabinetListFrist>() {} );
		} catch (Exception e) {
			
		}
		
		return cabinetListFrist;
	}
	
	public static String getCabId(Context context) {
		String cabId;
		if (cabinetBean != null) {
			cabId = cabinetBean.getCabinetId();
		} else {
			Object cabObject = readCabinetInfo(context).get("cabinetId");
			if (cabObject == null) {
				cabId = "";
			} else {
				cabId = cabObject.toString();
			}
		}
		return cabId;
	}
	
	public static String getCabName(Context context) {
		String cabName;
		if (cabinetBean != null) {
			cabName = cabinetBean.getCabinetName();
		} else {
			Object cabNameObject = readCabinetInfo(context).get("cabinetName");
			if (cabNameObject == null) {
				cabName = "";
			} else {
				cabName = cabNameObject.toString();
			}
		}
		return cabName;
	}
	
	/**
	 * Reads both cabinet keys in one call so each getter can pick the one it needs.
	 */
	private static Map<String, Object> readCabinetInfo(Context context) {
		String[] params = new String[] { "cabinetId", "cabinetName"};
		Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(
				context, "RecordCabinetInfor", params);
		return readResult;
	}

}

/*
 * Holds the payment data shared by the pay screens and keeps the push tags in step with the
 * current orders. initPayBean parses JSON into the static payBean, which the adapters and
 * currentJpushTagContent read, so it must run before either is used. setJpushTags merges the tags
 * saved in shared preferences with tags built from the current orders. It then registers the
 * result with JpushTag and saves it for the next call. getPayResponse only parses a response and
 * stores nothing.
 */
package com.jalranex.ifood.module.pay.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.basecommon.utils.CurrentTime;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.integration.jpush.JpushTag;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.pay.bean.OrderInfoBean;
import com.jalranex.ifood.module.pay.bean.PayBean;
import com.jalranex.ifood.module.pay.bean.PayResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 用来处理有关支付与结果页面的业务逻辑操作
 * 
 * 
 */
public class PayModel {
	private static PayModel payModel;
	
    public static PayBean payBean;
	
	private PayModel() {
		
	}
	
	public static PayModel getInstance() {
		
		if (payModel == null) {
			payModel = new PayModel();
		}
		return payModel;
	}

	/**
	 * 初始化支付页面需要使用的数据
	 * 
	 * @param payData
	 */
	public void initPayBean(String payData) {
		payBean = JSON.parseObject(payData, new TypeReference<PayBean>() {
		});
	}

	/**
	 * 初始化返回至支付结果页面的数据
	 * 
	 * @param response
	 */
	public PayResponseBean getPayResponse(String response) {
	    PayResponseBean responseBean = JSON.parseObject(response, new TypeReference<PayResponseBean>() {
		});
		return responseBean;
	}
	
    public void setJpushTags(Context context) {
    	
		StringBuffer tagValue=new StringBuffer();
		String tag=(String) readTagInfo(context).get("JPUSHTAG");
		// 上次保存的tag可能为空字符串
		if (tag!=null && tag.length() > 0) {
			// Saved tags are comma-joined with a trailing comma, and split drops the trailing
			// empty piece.
			String[] sArray=tag.split(",");
			for (int i = 0; i < sArray.length; i++) {
				String tags=sArray[i];
				// Tags starting with "uid" are kept unchanged. Any other tag needs at least three
				// characters. It is kept only if its day has not passed and it is not among the
				// current tags, since those are appended again below.
				if (!tags.substring(0, 3).equals("uid")) {
					if (isOverdue(tags)) {
						boolean isExist=isExist(tags);
						if (!isExist) {
							tagValue.append(tags).append(",");
						}
					}
				}else{
					tagValue.append(tags).append(",");
				}
			}	
		}
		List<String> currentJpushTagContent=currentJpushTagContent();
		for (int i = 0; i < currentJpushTagContent.size(); i++) {
			tagValue.append(currentJpushTagContent.get(i)).append(",");
			Log.i("zy", "currentJpushTagContent.get(i)=" + currentJpushTagContent.get(i));
		}
		// When non-empty the result ends with a comma: tags a and b give "a,b,".
		String tagValueString=tagValue.toString();
		Log.i("zy", "tagValueString=" + tagValueString);
		
		JpushTag.getInstance().setTag(context,tagValueString);
		
		saveTagInfo(context,tagValueString);	
	}
    
    /**
     * true 未过期
     * false 已过期
     * 将已过期的tag置空
     * @return
     */
	private boolean isOverdue(String tag){
		boolean isOverdue=false;
		// Uses the third "_"-separated field, as built in currentJpushTagContent, and takes the
		// eight characters ending four before the end of its extracted number; for 14 characters
		// that is substring(2, 10). Fewer than three fields, or a number shorter than 12
		// characters, throws.
		String sArrayString=UtilUnit.extractNumber(tag.split("_")[2]).trim();
		String contrastValue=sArrayString.substring(sArrayString.length() - 12, sArrayString.length() - 4);
		CurrentTime currentTime=new CurrentTime();
		String currenTime=currentTime.currentYearMonthDay();
		// A numeric comparison, so the tag is kept while today is on or before its stored day.
		if (UtilUnit.StringToDouble(currenTime)<=UtilUnit.StringToDouble(contrastValue)) {
			isOverdue=true;
		}
		return isOverdue;
	}
    
    /**
     * true 已经存在
     * false 不存在
     * 比较是否重复
     * 重复去重
     * @return
     */
    private boolean isExist(String tag){
    	boolean isExist=false;
		List<String> currentJpushTagContent=currentJpushTagContent();
		for (int i = 0; i < currentJpushTagContent.size(); i++) {
			String currentTag=currentJpushTagContent.get(i);
			if (currentTag.equals(tag)) {
				isExist=true;
				break;
			}
		}
		return isExist;
    }
    
    /**
     * 从本地存储中读取出极光推送所需要的参数
     * @param context
     * @return
     */
	private Map<String, Object> readTagInfo(Context context){
		
		String[] params={"JPUSHTAG"};
		// Uses the same file "JpushTag" and key "JPUSHTAG" as saveTagInfo, so the two must stay
		// matched.
		Map<String, Object> readResult=SharedPreferencesUtil.getInstance().read(context,"JpushTag",params);
		return readResult;
	}
	
	/**
	 * 将每次成功请求后的数据存储入本地
	 * @param context
	 * @param tag
	 * @return
	 */
	private boolean saveTagInfo(Context context,String tag){
		
		Map<String, Object> params=new HashMap<>();
		params.put("JPUSHTAG",tag);
		boolean recordResult=SharedPreferencesUtil.getInstance().save(context,"JpushTag",params);
		return recordResult;
	}
	
	/**
	 * 获得当前的tag内容
	 */
	public List<String> currentJpushTagContent(){
		List<String> currentTagArray=new ArrayList<>();
		// Tags are built only for deliveryType "0". Any other type yields an empty list, and
		// setJpushTags then keeps only saved tags. Each order gives the getCabId value, store id
		// and transport-time number joined by "_". payBean and its deliveryType must be non-null.
		if (payBean.getDeliveryType().equals("0")) {
			List<OrderInfoBean> orderInfoList=payBean.getOrderInfoList();
			for (int i = 0; i < orderInfoList.size(); i++) {
				OrderInfoBean orderInfoBean=orderInfoList.get(i);
				String transportTimeString=orderInfoBean.getTransportTime();
				String transportTime=UtilUnit.extractNumber(transportTimeString).trim();
				StringBuffer stringBuffer=new StringBuffer();
				stringBuffer.append(LocationModle.getCabId(SysApplication.getInstance())).append("_").append(orderInfoBean.getStoreId()).append("_").append(transportTime);
				currentTagArray.add(stringBuffer.toString());
			}
		}	
		return currentTagArray;
	}
}

/*
 * Turns a raw HTTP response body into one of two subclass callbacks: onDataSuccess with the
 * payload as text, or onDataFailure with a message. Transport failures, empty bodies and bodies
 * not wrapped in braces get fixed messages from getFailureStr. Other bodies go to the
 * application's session check, then are parsed as JpModel and routed by status.
 */
package com.jalranex.ifood.basecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.SysApplication;

public abstract class LZHttpObjectHandler extends LZHttpResponseHandler {

	public static final String ERROR_NULL = "server_response_data_is_null";
	public static final String ERROR_NOT_JSON = "server_response_is_not_json";
	public static final String ERROR_REQUEST_FAILURE = "server_request_failure";
	
	private Context context;
	
	/**
	 * 返回的json的是object对象（不是数组） 才可以使用此类进行解析
	 */
	public LZHttpObjectHandler(Context context) {
		this(context, false);
	}
	
	public LZHttpObjectHandler(Context context, boolean displayDefaultFailDialog) {
		super(context, displayDefaultFailDialog);
		this.context = context;
	}
	
	/**
	 * 根据约定 
	 * 返回json信息
	 * @param object 解析得到的对象 为null 转json时就用 ""
	 * @param info 返回的info信息
	 */
	public abstract void onDataSuccess(String object,String info);
	
	/**
	 * 根据约定 
	 * 失败时返回 实现此方法
	 */
	public abstract void onDataFailure(String msg);

	@Override
	public void onFailure(int statusCode, String content) {
		onDataFailure(getFailureStr(ERROR_REQUEST_FAILURE));
	}
	
	@Override
	public void onSuccess(String content) {
		if (TextUtils.isEmpty(content)) {
			onDataFailure(getFailureStr(ERROR_NULL));
		} else {
			if (isJson(content)) {
				SysApplication application=SysApplication.getInstance();
				application.checkIsSessionInvalid(content);

				// Data is typed as Object, so whatever shape the payload has reaches onDataSuccess
				// through toString.
				JpModel<Object> jpModel=JSON.parseObject(content,new TypeReference<JpModel<Object>>(){});
				if (jpModel!=null) {
					// Only status 1 counts as success; any other status passes the server's info
					// text as the failure message.
					if(jpModel.status==1){
						if (jpModel.data==null) {
							// Null data becomes an empty string so the toString call below cannot
							// throw.
							jpModel.data="";
						}
						onDataSuccess(jpModel.data.toString(),jpModel.info);
					}else {
						onDataFailure(jpModel.info);
					}
				}
			} else {
				onDataFailure(getFailureStr(ERROR_NOT_JSON));
			}
		}
	}

	public static boolean isJson(String jsonString) {
		// Only the first and last characters are checked, so a top-level array like [1] is
		// rejected while {x} passes.
		return (!TextUtils.isEmpty(jsonString) && jsonString.startsWith("{") && jsonString.endsWith("}"));
	}
	
	protected String getFailureStr(String error) {
		String failure = "";
		if (ERROR_NOT_JSON.equals(error)) {
			failure = "服务器返回数据格式不正确";
		} else if (ERROR_NULL.equals(error)) {
			failure = "服务器返回数据为空";
		} else if (ERROR_REQUEST_FAILURE.equals(error)) {
			failure = "网络错误";
		}
		// An unknown error code yields an empty message.
		return failure;
	}
}

/*
 * Holds one shared instance that turns JSON response strings into verification beans with
 * fastjson, with one method for the text verification result and one for the voice verification
 * result.
 */
package com.jalranex.ifood.module.register.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.register.bean.VerifyResponseBean;
import com.jalranex.ifood.module.retrievepassword.bean.VoiceVerifyBean;

public class VerifyModel {
	private static VerifyModel verifyModel;
	
	public static LoginResponseBean loginResponseBean;
	private VerifyModel(){
		
	}
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static VerifyModel getInstance() {
		if (verifyModel == null) {
			verifyModel = new VerifyModel();
		}
		return verifyModel;
	}
	
	
	/**
	 * 获取网络请求返回去序列bean
	 * @param response
	 * @return
	 */
	public VerifyResponseBean getResponse(String response){
		// The anonymous TypeReference tells fastjson the target type, and fastjson maps matching
		// JSON keys onto the bean's setters.
		VerifyResponseBean	 responses = JSON.parseObject(response, new  TypeReference<VerifyResponseBean>() {});
		return responses;
	}
	
	public VoiceVerifyBean getvoiceVerifyResponse(String response){
		VoiceVerifyBean	 responses = JSON.parseObject(response, new  TypeReference<VoiceVerifyBean>() {});
		return responses;
	}
	
}

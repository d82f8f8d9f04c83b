/*
 * Turns a JSON response string into a SplashResponseBean with fastjson, which fills the bean
 * through its setters, and returns the parsed bean.
 */
package com.jalranex.ifood.module.splash.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.splash.bean.SplashResponseBean;

public class SplashModel {
	public SplashResponseBean getResponse(String response) {
		SplashResponseBean responses = JSON.parseObject(response,
				new TypeReference<SplashResponseBean>() {
				});

		return responses;
	 }
}

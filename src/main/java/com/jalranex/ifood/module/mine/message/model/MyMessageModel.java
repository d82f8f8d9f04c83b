/*
 * Parses a message-list JSON reply into a MyMessageBean with fastjson; getInstance lazily creates
 * one shared instance, though getData is static and uses no instance state.
 */
package com.jalranex.ifood.module.mine.message.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.message.bean.MyMessageBean;

public class MyMessageModel {

	private static MyMessageModel messageModel;

	public static MyMessageModel getInstance() {
		if (messageModel == null) {
			messageModel = new MyMessageModel();
		}
		return messageModel;
	}

	public static MyMessageBean getData(String response) {
		MyMessageBean responses = JSON.parseObject(
				response, new TypeReference<MyMessageBean>() {
				});
		return responses;
	}
}

/*
 * Serializes any object to a JSON string through fastjson's JSON.toJSONString.
 */
package com.jalranex.ifood.basecommon.utils.json;

import com.alibaba.fastjson.JSON;

/**
 * 对象转JSON字符串（fastjson）
 */
public class ConvertJson {

	/**
	 * 把对象（bean、List、Map等）转成JSON字符串；null转成"null"
	 */
	public static String object2json(Object object) {
		return JSON.toJSONString(object);
	}
}

/*
 * Type token that lets fastjson read a code-fetch answer's status and info while leaving its data
 * untyped.
 */
package com.jalranex.ifood.module.offlinebarcode;

import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.JpModel;

/**
 * 取码接口响应的类型：只读 status 和 info，data 不限类型
 */
public class ResultTypeReference extends TypeReference<JpModel<Object>> {

	public ResultTypeReference(GetAskService service) {
		super();
	}
}

/*
 * Type token that lets fastjson parse a successful code-fetch answer into a JpModel whose data is
 * an AskBean.
 */
package com.jalranex.ifood.module.offlinebarcode;

import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.JpModel;

/**
 * 取码接口成功时的响应类型：data 解析为 AskBean
 */
public class AskModelTypeReference extends TypeReference<JpModel<AskBean>> {

	public AskModelTypeReference(GetAskService service) {
		super();
	}
}

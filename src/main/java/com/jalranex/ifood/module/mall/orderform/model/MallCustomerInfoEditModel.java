/*
 * Parses one JSON object into a MallAddressBaseInfoBean with fastjson and returns it unchanged.
 */
package com.jalranex.ifood.module.mall.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallAddressBaseInfoBean;

/**
 *  @Description:地址修改
 */

public class MallCustomerInfoEditModel {
	
	public MallAddressBaseInfoBean getAddressBaseInfo(String value){
		return JSON.parseObject(value, MallAddressBaseInfoBean.class);
	}
}

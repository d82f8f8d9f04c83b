/*
 * Parses a JSON array of customer addresses into MallCustomerAddressBean objects with fastjson.
 */
package com.jalranex.ifood.module.mall.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;

import java.util.List;

/**
 * @Description: 所有客户地址列表 
 */
public class MallCustomerAddressesModel {
	
	/**
	 * Keeps the array order and returns the parser's list as is.
	 */
	public List<MallCustomerAddressBean> getAddressList(String jsonStr){
		List<MallCustomerAddressBean> list = JSON.parseArray(jsonStr, MallCustomerAddressBean.class);
		return list;
	}
}

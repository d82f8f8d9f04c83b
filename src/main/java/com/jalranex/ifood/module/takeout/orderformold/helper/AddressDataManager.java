/*
 * Turns the text of the address list response into a list of old-style address beans, and gives
 * back an empty list rather than null.
 */
package com.jalranex.ifood.module.takeout.orderformold.helper;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版地址簿的数据处理：解析地址列表接口返回的地址数组。
 */
public class AddressDataManager {

	/**
	 * 把地址列表 json 数组解析为地址实体列表；返回内容为空时得到空列表。
	 */
	public List<TakeOutCustomerAddressBeanOld> parseAddresses(String json) {
		List<TakeOutCustomerAddressBeanOld> addresses = null;
		// Text that is only whitespace counts as empty; the trimmed copy is used just for this
		// check, and the original text is what gets parsed.
		if (json != null && !json.trim().equals("")) {
			addresses = JSON.parseArray(json, TakeOutCustomerAddressBeanOld.class);
		}
		// This covers both skipped parsing and a null result, so callers never receive null; a
		// parse error is not caught here and reaches the caller.
		if (addresses == null) {
			addresses = new ArrayList<TakeOutCustomerAddressBeanOld>();
		}
		return addresses;
	}
}

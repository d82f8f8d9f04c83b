/*
 * Data steps of the old address edit screen: parse the basic info, mark one mansion entry as
 * selected by scopeId, then build the address bean from the form fields. The helper keeps no state
 * of its own. markSelectedScope changes the given baseInfo in place, and buildAddress copies only
 * its area name from it.
 */
package com.jalranex.ifood.module.takeout.orderformold.helper;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.takeout.orderformold.beanold.AddressBaseInfoBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;

/**
 * 旧版地址编辑页的数据处理：解析基本地址信息、标记已选大厦、组装返回给地址簿的地址实体。
 */
public class AddressEditHelper {

	/**
	 * 解析 getAddressesBasicInfo 返回的区域名称和大厦列表。
	 */
	public AddressBaseInfoBeanOld parseBaseInfo(String json) {
		return JSON.parseObject(json, AddressBaseInfoBeanOld.class);
	}

	/**
	 * 把 scopeId 对应的大厦状态置为 "1"，其余置为 "0"；scopeId 为 null 时全部置为 "0"。
	 */
	public void markSelectedScope(AddressBaseInfoBeanOld baseInfo, String scopeId) {
		// baseInfo itself must not be null, but a null scope list leaves it unchanged.
		if (baseInfo.getScopeList() != null) {
			for (int i = 0; i < baseInfo.getScopeList().size(); i++) {
				// Entries whose own scopeId is null always get "0"; if several entries share the
				// given scopeId, every one of them gets "1".
				if (scopeId != null && scopeId.equals(baseInfo.getScopeList().get(i).getScopeId())) {
					baseInfo.getScopeList().get(i).setStatus("1");
				} else {
					baseInfo.getScopeList().get(i).setStatus("0");
				}
			}
		}
	}

	/**
	 * 用表单内容组装地址实体，区域名称取自基本地址信息（没有基本地址信息时为空）。
	 */
	public TakeOutCustomerAddressBeanOld buildAddress(String id, String name, String phone, String sex,
			AddressBaseInfoBeanOld baseInfo, String scopeId, String mansionName, String address) {
		TakeOutCustomerAddressBeanOld bean = new TakeOutCustomerAddressBeanOld();
		bean.setId(id);
		bean.setName(name);
		bean.setPhone(phone);
		bean.setSex(sex);
		bean.setAddressAreaName(baseInfo != null ? baseInfo.getAddressAreaName() : null);
		bean.setScopeId(scopeId);
		bean.setMansionName(mansionName);
		bean.setAddress(address);
		return bean;
	}
}

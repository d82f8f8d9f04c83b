/*
 * Declares no fields of its own; it only gives the inherited address fields a type in the new
 * order-form package, with its own serialVersionUID.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;

/**
 * 收货地址：收货人、性别、电话、区域、小区(scopeId/mansionName)和详细门牌号；在地址列表、编辑和下单界面间以 Serializable 传递。
 * 字段与旧版订单页的地址相同。
 */
public class TakeOutCustomerAddressBean extends TakeOutCustomerAddressBeanOld {

	private static final long serialVersionUID = 1L;
}

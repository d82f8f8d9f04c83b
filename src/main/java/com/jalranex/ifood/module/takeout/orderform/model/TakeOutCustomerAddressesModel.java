/*
 * Parses a JSON array string into TakeOutCustomerAddressBean objects with fastjson, keeping the
 * array order.
 */
package com.jalranex.ifood.module.takeout.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;

import java.util.List;

public class TakeOutCustomerAddressesModel {
    public   List<TakeOutCustomerAddressBean> getAddressList(String jsonStr){
        return JSON.parseArray(jsonStr,TakeOutCustomerAddressBean.class);
    }
}

/*
 * Maps a single JSON object string onto an AddressBaseInfoBean using fastjson.
 */
package com.jalranex.ifood.module.takeout.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.takeout.orderform.bean.common.AddressBaseInfoBean;

public class TakeOutCustomerInfoEditModel {

    public AddressBaseInfoBean getAddressBaseInfo(String s){
        return JSON.parseObject(s,AddressBaseInfoBean.class);
    }
}

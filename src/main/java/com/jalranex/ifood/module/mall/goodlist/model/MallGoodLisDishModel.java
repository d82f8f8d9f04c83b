/*
 * Turns a JSON string into a MallGoodLisBean with fastjson's JSON.parseObject, which fills the
 * bean through its setters.
 */
package com.jalranex.ifood.module.mall.goodlist.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodLisBean;

public class MallGoodLisDishModel {
    public MallGoodLisBean resolveBrandJson(String json) {
        MallGoodLisBean mallGoodLisBean = JSON.parseObject(json, MallGoodLisBean.class);
        return mallGoodLisBean;
    }
}

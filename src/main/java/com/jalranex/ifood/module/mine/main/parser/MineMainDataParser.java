/*
 * Turns a raw response string into the main screen's data. It uses fastjson with a TypeReference
 * so that the generic data field is built as MineMainBean.
 */
package com.jalranex.ifood.module.mine.main.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.module.mine.main.bean.MineMainBean;

/**
 * 解析"我的"主界面接口返回的完整响应 {"status":1,"info":"...","data":{...}}
 */
public class MineMainDataParser {

    /**
     * @param response 服务器返回（或缓存）的完整响应文本
     * @return status 为 1 且 data 可解析时返回数据，否则返回 null
     */
    public static MineMainBean getData(String response) {
        // Null or empty input returns null straight away, without reaching the parser.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JpModel<MineMainBean> result = JSON.parseObject(response, new TypeReference<JpModel<MineMainBean>>() {
            });
            // Any status other than 1, such as 0, yields null even when data is present.
            if (result == null || result.status != 1) {
                return null;
            }
            return result.data;
        } catch (Exception e) {
            // 缓存或服务器返回的文本不是合法的 json
            return null;
        }
    }
}

/*
 * A generic response envelope with a status code, an info message and a typed data payload, filled
 * by fastjson from a JSON object string.
 */
package com.jalranex.ifood.basecommon.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class JpModel<T> {

    public int status;

    public String info;

    public T data;


    public JpModel() {
    }

    public JpModel(int status) {
        this.status = status;
    }


    /**
     * 将http类型的字符串解析成JpModel<Object>类型
     * @param content
     * @return
     */
    public static JpModel<Object> getMessage(final String content) {
        JpModel<Object> result = null;
        // Input that is not an object yields null without parsing; the TypeReference subclass
        // carries the generic type that fastjson needs to build JpModel<Object>.
        if (isGoogObjectJson(content)) {
            result = JSON.parseObject(content,
                    new TypeReference<JpModel<Object>>() {
                    });
        }
        return result;
    }

    /**
     * 判断字符串是否为object类型的json字符串（即是用{}括起来的json数据类型）
     * @param content
     * @return
     */
    public static boolean isGoogObjectJson(final String content) {
        // Only the first and last characters are checked, so {abc} passes even though its body is
        // not valid JSON.
        return content!=null && !content.equals("") && content.startsWith("{") && content.endsWith("}");
    }

}

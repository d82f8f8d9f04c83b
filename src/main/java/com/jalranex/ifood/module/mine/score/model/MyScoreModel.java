/*
 * Parses a score response JSON string into a MyScoreResponseBean with fastjson. getData is static
 * and needs no instance, while getInstance lazily creates one shared instance on its first call.
 */
package com.jalranex.ifood.module.mine.score.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.score.bean.MyScoreResponseBean;

public class MyScoreModel {
    private static MyScoreModel scoreModel;

    public static MyScoreModel getInstance() {
        if (scoreModel == null) {
            scoreModel = new MyScoreModel();
        }
        return scoreModel;
    }

    public static MyScoreResponseBean getData(String scoreResponse) {
        MyScoreResponseBean responses = JSON.parseObject(scoreResponse, new TypeReference<MyScoreResponseBean>() {
        });
        return responses;
    }
}

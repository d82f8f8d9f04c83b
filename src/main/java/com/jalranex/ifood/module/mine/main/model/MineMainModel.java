/*
 * Parses a JSON response string into a MineMainBean with fastjson through a TypeReference. getData
 * is static and needs no instance, while getInstance creates one shared instance on its first call
 * and returns it after that.
 */
package com.jalranex.ifood.module.mine.main.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.main.bean.MineMainBean;

public class MineMainModel {
    private static MineMainModel mmModel;

    public static MineMainModel getInstance() {
        if (mmModel == null) {
            mmModel = new MineMainModel();
        }
        return mmModel;
    }

    public static MineMainBean getData(String response) {
        MineMainBean mineMainBean = JSON.parseObject(response,
                new TypeReference<MineMainBean>() {
                });
        return mineMainBean;
    }
}

/*
 * Holds a lazily created shared instance and a static helper that parses a JSON response string
 * into a MineSettingsBean with fastjson.
 */
package com.jalranex.ifood.module.mine.settings.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.settings.bean.MineSettingsBean;

public class MineSettingsModel {

    private static MineSettingsModel settingsModel;
    public static MineSettingsModel getInstance(){
        if (null == settingsModel){
            settingsModel = new MineSettingsModel();
        }
        return settingsModel;
    }

    /**
     * Static, so it needs no instance; it returns whatever fastjson builds from the string, with
     * no checks of its own.
     */
    public static MineSettingsBean getData(String response){
        MineSettingsBean responses = JSON.parseObject(response, new TypeReference<MineSettingsBean>() {});
        return responses;
    }
}

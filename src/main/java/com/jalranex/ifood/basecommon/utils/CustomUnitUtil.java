/*
 * Turns a percentage into pixels using the screen width and height saved in the Metrics
 * preferences, which must already hold both keys.
 */
package com.jalranex.ifood.basecommon.utils;

import android.content.Context;

import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;

import java.util.Map;

/**
 * 尺寸单位转换工具类
 */
public class CustomUnitUtil {

    /**
     * 百分比宽度
     * @return
     */
    public int getScreenWidthScale(Context context, int scale) {
        Map<String,Object> map = readMetrics(context);
        int screenWidth = Integer.parseInt(map.get("screenWidth").toString());
        // Integer arithmetic truncates: a width of 1080 at scale 33 gives 35640 / 100 = 356.
        return screenWidth * scale /100;
    }

    /**
     * 百分比高度
     * @return
     */
    public int getScreenHeightScale(Context context, int scale) {
        Map<String,Object> map = readMetrics(context);
        int screenHeight = Integer.parseInt(map.get("screenHeight").toString());
        return screenHeight * scale /100;
    }

    /**
     * 读取屏幕尺寸
     * @return
     */
    public Map<String, Object> readMetrics(Context context) {
        // Both keys are read in one call; the callers parse each value through toString, so each
        // value must be present.
        String[] metricsVl = {"screenWidth", "screenHeight"};
        Map<String,Object> readResult = SharedPreferencesUtil.getInstance().read(context, "Metrics", metricsVl);
        return readResult;
    }
}

/*
 * Collects device details and joins them with slashes into one string: IMEI, screen size in
 * pixels, network operator name, connection type, model, OS release and language. A single lazily
 * created instance keeps these values in fields, so each call overwrites what the previous call
 * stored. IMEI repeats only the IMEI lookup.
 */
package com.jalranex.ifood.basecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceInfo {

    private static DeviceInfo deviceInfo;

    //依次为IMEI、屏幕尺寸、网络运营商、移动网络类型、手机型号、操作系统版本、语言
    private String imei, screensize, networkoperatorname, currentNetworkType, model, release, language;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    /**
     * Each lookup has its own fallback, so one failure does not stop the others: an empty string
     * for IMEI, size, model, release and language, and NULL for the operator name.
     */
    public String deviceInfo(Activity lz) {

        //读取IMEI
        try {
            TelephonyManager tm = (TelephonyManager) lz.getSystemService(Context.TELEPHONY_SERVICE);

            // Any exception here, such as a missing phone-state permission, leaves the IMEI empty.
            imei = tm.getDeviceId();


        } catch (Exception e) {
            imei = "";
        }


        //读取屏幕尺寸
        try {

            DisplayMetrics dm = new DisplayMetrics();
            lz.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // A display of 1080 by 1920 pixels gives 1080*1920.
            screensize = Integer.toString(widthPixels) + "*" + Integer.toString(heightPixels);


        } catch (Exception e) {
            screensize = "";
        }


        //读取网络运营商名称
        try {
            TelephonyManager tm = (TelephonyManager) lz.getSystemService(Context.TELEPHONY_SERVICE);

            networkoperatorname = tm.getNetworkOperatorName();


        } catch (Exception e) {
            networkoperatorname = "NULL";
        }


        //读取当前移动网络类型

        ConnectivityManager connManager = (ConnectivityManager) lz.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            NetworkInfo.State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                currentNetworkType = "GPRS";
            }
        }

        // Wi-Fi is checked after mobile data, so when both are connected the type ends up as WIFI.
        if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            NetworkInfo.State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                currentNetworkType = "WIFI";
            }
        }


        //读取手机型号

        try {
            model = Build.MODEL;

        } catch (Exception e) {
            model = "";
        }

        //读取操作系统版本

        try {
            release = Build.VERSION.RELEASE;

        } catch (Exception e) {
            release = "";
        }


        //读取语言


        try {
            Locale locale = lz.getResources().getConfiguration().locale;
            language = locale.getLanguage();

        } catch (Exception e) {
            language = "";
        }


        StringBuffer infoBuffer = new StringBuffer();
        // The result takes the form imei/1080*1920/operator/WIFI/model/release/en; trim removes
        // whitespace only at the two ends.
        infoBuffer.append(imei).append("/").append(screensize).append("/").append(networkoperatorname).append("/").append(currentNetworkType).append("/");
        infoBuffer.append(model).append("/").append(release).append("/").append(language);
        return infoBuffer.toString().trim();
    }

    /**
     * Reads only the IMEI, also storing it in the shared field, and returns an empty string on any
     * exception.
     */
    public String IMEI(Activity lz) {
        //读取IMEI
        try {
            TelephonyManager tm = (TelephonyManager) lz.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            imei = "";
        }
        return imei;

    }
}

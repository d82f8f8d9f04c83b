/*
 * Server root URL, read from the ifood.server system property or a default, plus interface and APK
 * URLs built from it once at class load.
 */
package com.jalranex.ifood.basecommon.utils.config;

/**
 * 服务端相关常量
 */
public class Constants {

	/** 服务器URL(根目录) */
	public static String config_url = System.getProperty("ifood.server", "https://www.shop.example");

	/** 服务器端接口URL */
	public static String config_SERVER_URL = config_url + "/Api/App/App/";

	// 数据库版本
	public static int config_DB_VERSION;

	/** 数据库名称 */
	public static String config_DB_NAME;
	public static int mainUpdate = 0;//判断是否主动更新
	
	public static String config_APK_URL =config_url +"/Uploads/android/client.apk";//下载最新版本apk
}

/*
 * Thin wrapper over one private preferences file. Every instance, whatever Context opens it, reads
 * and writes the same four keys, so callers can create one where needed instead of sharing it. The
 * save methods turn null into "", so an empty result means either never saved or saved as null.
 */
package com.jalranex.ifood.module.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's chosen city (id and name) and last known coordinate (longitude, latitude), kept in
 * the preferences file "UserLocation". Values never saved read as "".
 */
public class UserLocationStore {

	private static final String PREFS = "UserLocation";
	private static final String KEY_CITY_ID = "cityId";
	private static final String KEY_CITY_NAME = "cityName";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_LATITUDE = "latitude";

	private final SharedPreferences prefs;

	public UserLocationStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getCityId() {
		return prefs.getString(KEY_CITY_ID, "");
	}

	public String getCityName() {
		return prefs.getString(KEY_CITY_NAME, "");
	}

	/** 保存选定的城市 */
	public void saveUserLocation(String cityId, String cityName) {
		// Both keys go through one editor and one commit, so the id and the name are always
		// written together; commit writes synchronously on the calling thread.
		prefs.edit().putString(KEY_CITY_ID, cityId == null ? "" : cityId)
				.putString(KEY_CITY_NAME, cityName == null ? "" : cityName).commit();
	}

	/** 保存用户最近的坐标（经度、纬度） */
	public void saveUserCoordinate(String longitude, String latitude) {
		prefs.edit().putString(KEY_LONGITUDE, longitude == null ? "" : longitude)
				.putString(KEY_LATITUDE, latitude == null ? "" : latitude).commit();
	}

	/** 最近保存的坐标：{经度, 纬度}，未保存过为{"", ""} */
	public String[] getUserLastCoordinate() {
		// Longitude comes first in the array, the same order as the parameters of
		// saveUserCoordinate.
		return new String[]{prefs.getString(KEY_LONGITUDE, ""), prefs.getString(KEY_LATITUDE, "")};
	}
}

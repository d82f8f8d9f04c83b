/*
 * Reads each key on its own and falls back separately for each one. So if only one key was ever
 * saved, the id and the name can come from different sources. Both getters share the same read
 * path and differ only in key and field.
 */
package com.jalranex.ifood.module.location.util;

import android.content.Context;

import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.location.modle.LocationModle;

import java.util.Map;

/**
 * The chosen pick-up cabinet (market): its id and name as last saved under "RecordCabinetInfor"
 * (both location screens save there). Before anything was saved, the cabinet held in
 * LocationModle.cabinetBean is used; with neither, "" is returned, never null.
 */
public class CabInfoUtil {

	private static final String TABLE = "RecordCabinetInfor";

	public static String getCabId(Context context) {
		return read(context, "cabinetId", true);
	}

	public static String getCabName(Context context) {
		return read(context, "cabinetName", false);
	}

	private static String read(Context context, String key, boolean isId) {
		// A null value for the key in the returned map sends the read to the in-memory cabinet; a
		// stored value of any type is turned into text with toString.
		Map<String, Object> map = SharedPreferencesUtil.getInstance().read(context, TABLE, new String[]{key});
		Object value = map.get(key);
		if (value != null) {
			return value.toString();
		}
		if (LocationModle.cabinetBean != null) {
			String fromBean = isId ? LocationModle.cabinetBean.getCabinetId() : LocationModle.cabinetBean.getCabinetName();
			// A held cabinet whose id or name is null still yields "", keeping the never-null
			// result.
			return fromBean == null ? "" : fromBean;
		}
		return "";
	}
}

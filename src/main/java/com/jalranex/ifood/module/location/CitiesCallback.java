/*
 * onDataSuccess parses the answer into Cities, caches the raw answer text and hands cityList to
 * the activity's picker; onDataFailure speaks only when showPicker is set. The activity is held
 * weakly, and every callback returns early when it is gone or finishing.
 */
package com.jalranex.ifood.module.location;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.basecommon.utils.LZHttpObjectHandler;
import com.jalranex.ifood.module.location.bean.Cities;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Answer of getSupportCities_3_5 for LocationActivityNew: the city list goes into the city picker
 * and into the city cache (key "cities", read back when a located city is checked). When
 * showPicker is set (first entry, or a tap on the city before the list was loaded), the picker is
 * then opened as a tap on the city would open it, and a failure is told to the user.
 */
public class CitiesCallback extends LZHttpObjectHandler {

	private final WeakReference<LocationActivityNew> acRef;
	private final boolean showPicker;

	public CitiesCallback(LocationActivityNew activity, Context context, boolean isShowLoadingDialog, boolean showPicker) {
		super(context, isShowLoadingDialog);
		this.acRef = new WeakReference<LocationActivityNew>(activity);
		this.showPicker = showPicker;
	}

	@Override
	public void onDataSuccess(String object, String info) {
		LocationActivityNew activity = acRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Cities cities = null;
		try {
			cities = JSON.parseObject(object, Cities.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bad JSON or a missing cityList is turned into a failure, so the user sees this message
		// only when showPicker is set.
		if (cities == null || cities.cityList == null) {
			onDataFailure("城市列表解析有误");
			return;
		}
		if (activity.diskCache != null) {
			try {
				// The raw answer text is stored rather than the parsed object, so a reader must
				// parse it again.
				activity.diskCache.put("cities", object);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		activity.cityPickerPopup.setData(cities.cityList);
		if (showPicker) {
			// Runs the activity's own click path for the city view, so the picker opens just as on
			// a tap.
			activity.onClick(activity.cityTv);
		}
	}

	@Override
	public void onDataFailure(String msg) {
		LocationActivityNew activity = acRef.get();
		if (activity == null || activity.isFinishing() || !showPicker) {
			return;
		}
		Toast.makeText(activity, TextUtils.isEmpty(msg) ? "获取城市列表失败" : msg, Toast.LENGTH_SHORT).show();
	}
}

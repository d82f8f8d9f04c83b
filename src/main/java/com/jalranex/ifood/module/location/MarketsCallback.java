/*
 * Hands the market search answer back to LocationActivityNew without keeping the screen alive. The
 * handler holds only a weak reference to it, and both outcomes first check that the screen still
 * exists and is not finishing before touching it. On failure the server's message is shown, or a
 * fixed text when that message is empty.
 */
package com.jalranex.ifood.module.location;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalranex.ifood.basecommon.utils.LZHttpObjectHandler;

import java.lang.ref.WeakReference;

/**
 * Answer of getAroundUserMarketsByCoordinates_3_5 for LocationActivityNew: the market list is
 * shown (state POI_STATE_SEARCH_OK) and filled from the answer; a failure is told to the user.
 */
public class MarketsCallback extends LZHttpObjectHandler {

	/**
	 * Weak, so a request still in flight does not keep a closed screen in memory; a cleared
	 * reference makes both callbacks do nothing.
	 */
	private final WeakReference<LocationActivityNew> acRef;

	public MarketsCallback(LocationActivityNew activity, Context context, boolean isShowLoadingDialog) {
		super(context, isShowLoadingDialog);
		this.acRef = new WeakReference<LocationActivityNew>(activity);
	}

	@Override
	public void onDataSuccess(String object, String info) {
		LocationActivityNew activity = acRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// State and visibility change before parsing, so the list area is shown even when
		// handleSearchResult throws and only the toast follows.
		activity.state = LocationActivityNew.POI_STATE_SEARCH_OK;
		activity.updateVisibility();
		try {
			activity.handleSearchResult(object);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "优选列表解析有误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDataFailure(String msg) {
		LocationActivityNew activity = acRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Toast.makeText(activity, TextUtils.isEmpty(msg) ? "获取优选列表失败" : msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Holds the default display's pixel width, read once when the object is created; later rotation or
 * display changes are not picked up.
 */
package com.jalranex.ifood.basecommon.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕信息（宽度），在创建时读取。
 */
public class ScreenInformation {

	private int width;

	public ScreenInformation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
	}

	/** 屏幕宽度（像素） */
	public int getWidth() {
		return width;
	}
}

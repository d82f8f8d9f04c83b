package com.jalranex.ifood.basecommon.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕信息（宽、高、密度），在创建时读取。
 */
public class ScreenInformation {

	private int width;
	private int height;
	private float density;

	public ScreenInformation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		density = metrics.density;
	}

	/** 屏幕宽度（像素） */
	public int getWidth() {
		return width;
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return height;
	}

	/** 屏幕密度 */
	public float getDensity() {
		return density;
	}
}

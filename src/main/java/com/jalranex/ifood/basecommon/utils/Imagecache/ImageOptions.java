/*
 * Builds universal-image-loader display options: one normal profile with a selectable placeholder,
 * and one profile for member-privilege images.
 */
package com.jalranex.ifood.basecommon.utils.Imagecache;

import android.graphics.Bitmap;

import com.jalranex.ifood.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * universal-image-loader 的显示参数：加载中、地址为空和失败时显示占位图，缓存在内存和磁盘。
 */
public class ImageOptions {

	/**
	 * 普通图片，占位图为 wu_tu
	 */
	public static DisplayImageOptions normalImageDiaplayOptions() {
		return normalImageDiaplayOptions(R.drawable.wu_tu);
	}

	/**
	 * 普通图片，使用指定的占位图
	 */
	public static DisplayImageOptions normalImageDiaplayOptions(int placeholderResId) {
		// Loading, empty-URL and failed states all show the same placeholder, so a caller cannot
		// tell them apart on screen. considerExifParams turns pictures by their EXIF orientation.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderResId)
				.showImageForEmptyUri(placeholderResId)
				.showImageOnFail(placeholderResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * 会员特权图片：保留透明度（ARGB_8888），加载中不显示占位图
	 */
	public static DisplayImageOptions privilegesNormalImageDiaplayOptions() {
		// No showImageOnLoading is set, so while loading the view keeps whatever it showed before.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.wu_tu)
				.showImageOnFail(R.drawable.wu_tu)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}
}

/*
 * List adapter for a restaurant's promotion notices, one EventIntroLayout per row with a sign
 * image and text. The list field is never null: both the constructor and setData replace a null
 * with a new empty list, so getCount needs no check.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.dish.bean.NoticeShadow;
import com.jalranex.ifood.module.takeout.dish.widget.EventIntroLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动信息列表：每行一个EventIntroLayout，左边活动标识图，右边活动说明。
 * setData replaces the rows; a null list shows no rows.
 */
public class ShadowAdapter extends BaseAdapter {

	private Context context;
	private List<NoticeShadow> list;
	private ImageLoader imageLoader;

	public ShadowAdapter(Context context, List<NoticeShadow> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<NoticeShadow>() : list;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Replaces the rows and refreshes at once; the caller's list is kept by reference.
	 */
	public void setData(List<NoticeShadow> list) {
		this.list = list == null ? new ArrayList<NoticeShadow>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventIntroLayout introLayout;
		// The instanceof test also covers a null convertView, so a new layout is built only when
		// no matching view can be reused.
		if (convertView instanceof EventIntroLayout) {
			introLayout = (EventIntroLayout) convertView;
		} else {
			introLayout = new EventIntroLayout(context);
		}
		NoticeShadow shadow = list.get(position);
		imageLoader.displayImage(shadow.pic, introLayout.signImage, ImageOptions.normalImageDiaplayOptions());
		introLayout.contentText.setText(shadow.content);
		return introLayout;
	}
}

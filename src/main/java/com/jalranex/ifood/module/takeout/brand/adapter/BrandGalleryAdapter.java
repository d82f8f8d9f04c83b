/*
 * Supplies a list widget with hot-seller rows, each showing an image, a title, a formatted current
 * price and a brand name. Items pile up in one internal list through addList, and getCount,
 * getItem and getView all read that list by position. Rows are recycled: a ViewHolder is filled
 * once per inflated row, stored as the view's tag and reused for later positions. addList does not
 * notify the host, so callers must call notifyDataSetChanged after adding for the list to redraw.
 */
package com.jalranex.ifood.module.takeout.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.takeout.brand.bean.HotSellerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandGalleryAdapter extends BaseAdapter {

	private List<HotSellerBean> list;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Returns the live backing list rather than a copy, so changes made through it change what the
	 * rows show.
	 */
	public List<HotSellerBean> getList() {
		return list;
	}

	public BrandGalleryAdapter(Context c) {
		super();
		this.context = c;
		list = new ArrayList<HotSellerBean>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the end of the current items; a null argument makes addAll throw.
	 */
	public void addList(List<HotSellerBean> addList) {
		list.addAll(addList);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every position reports id 0, so rows can only be told apart by position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in the tag; the else branch reuses those
		// cached views and skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.brand_gallery_item, null);
			viewHolder.brand_galleryItem_View_father = (ViewGroup) convertView
					.findViewById(R.id.brand_galleryItem_View_father);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.brand_galleryItem_image);
			viewHolder.hotSellerTitleView = (TextView) convertView.findViewById(R.id.brand_galleryItem_packageName);
			viewHolder.hotSellerNewPriceView = (TextView) convertView.findViewById(R.id.brand_gallery_hotSaller_newPraise);
			viewHolder.hotSellerRestuarantView = (TextView) convertView.findViewById(R.id.brand_galleryItem_restuarantTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The shared loader is fetched when the first row is bound and kept in the field for every
		// later row.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getImgUrl(), viewHolder.imageView,
				ImageOptions.normalImageDiaplayOptions());
		viewHolder.hotSellerTitleView.setText(list.get(position).getHotSellerTitle());
		viewHolder.hotSellerNewPriceView.setText(UtilUnit.lastTwo(list.get(position).getCurrentPrice()));
		viewHolder.hotSellerRestuarantView.setText(list.get(position).getBrandName());
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView hotSellerTitleView;
		private TextView hotSellerNewPriceView;
		private TextView hotSellerRestuarantView;
		private ViewGroup brand_galleryItem_View_father;
	}

}

/*
 * Binds hot-seller items into fixed-size gallery cells. Each cell shows an image, a title, a
 * current price and a brand name, adds a struck-through old price when that price is higher, and
 * shows one of two marker images chosen by the item's special field. The list, inflater, image
 * loader and context used here are not declared in this class; they come from JpBaseAdapter, which
 * receives the list at construction. Cells are recycled through a ViewHolder stored in the view
 * tag, so each optional view gets its visibility set on both branches every time a cell is bound.
 */
package com.jalranex.ifood.module.takeout.brand.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.takeout.brand.bean.HotSellerBean;

import java.util.List;

public class NewBrandGalleryAdapter extends JpBaseAdapter<HotSellerBean> {


	public NewBrandGalleryAdapter(Context context, List<HotSellerBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the root's layout attributes be
			// resolved against the parent without adding the view, since the list adds it itself.
			convertView = inflater.inflate(R.layout.brand_gallery_item, parent, false);
			viewHolder.brand_galleryItem_View_father = (ViewGroup) convertView
					.findViewById(R.id.brand_galleryItem_View_father);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.brand_galleryItem_image);
			viewHolder.hotSellerTitleView = (TextView) convertView.findViewById(R.id.brand_galleryItem_packageName);
			viewHolder.hotSellerNewPriceView = (TextView) convertView.findViewById(R.id.brand_gallery_hotSaller_newPraise);
			viewHolder.hotSellerRestuarantView = (TextView) convertView.findViewById(R.id.brand_galleryItem_restuarantTitle);
			viewHolder.brandGalleryHotSallerOldPricesTv = (TextView) convertView.findViewById(R.id.brand_gallery_hotSaller_old_prices_tv);

			viewHolder.brandGalleryItemSpecialPic = (ImageView) convertView.findViewById(R.id.brand_galleryItem_special_pic);
			viewHolder.brandGalleryItemRePic = (ImageView) convertView.findViewById(R.id.brand_galleryItem_re_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(list.get(position).getImgUrl(), viewHolder.imageView, ImageOptions.normalImageDiaplayOptions());
		viewHolder.hotSellerTitleView.setText(list.get(position).getHotSellerTitle());
		viewHolder.hotSellerNewPriceView.setText(UtilUnit.lastTwo(list.get(position).getCurrentPrice()));
		viewHolder.hotSellerRestuarantView.setText(list.get(position).getBrandName());
		CustomUnitUtil customUnitUtil = new CustomUnitUtil();

		// The cell size comes from getScreenWidthScale(context, 100). The width is that value
		// divided by 3 with integer division, and the height is the value divided by 2.5, then
		// truncated. A returned 1000 gives width 333 and height 400, and 1001 gives 333 and 400
		// (400.4 truncated). Applying this on every bind overrides the size declared in the
		// inflated layout.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				customUnitUtil.getScreenWidthScale(context, 100)/3,
				(int)( customUnitUtil.getScreenWidthScale(context, 100)/2.5));

		viewHolder.brand_galleryItem_View_father.setLayoutParams(linearParams);

		// The old price appears only when it is strictly greater than the current price. With
		// current 12 and old 15, it shows "￥" plus lastTwo(15). Equal prices take the else branch,
		// which also hides an old price left over on a recycled cell.
		if(list.get(position).getCurrentPrice()<list.get(position).getOldPrice()){
			viewHolder.brandGalleryHotSallerOldPricesTv.setVisibility(View.VISIBLE);
			viewHolder.brandGalleryHotSallerOldPricesTv.setText("￥"+UtilUnit.lastTwo(list.get(position).getOldPrice()));
			// setFlags replaces the paint's flags with strike-through alone, which draws the old
			// price crossed out.
			viewHolder.brandGalleryHotSallerOldPricesTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			viewHolder.brandGalleryHotSallerOldPricesTv.setVisibility(View.GONE);
		}

		// A special value of "1" shows the special marker and hides the other, and any other
		// string does the reverse. Because both views are set each time, a recycled cell never
		// shows both markers.
		if(list.get(position).getSpecial().equals("1")){
			viewHolder.brandGalleryItemSpecialPic.setVisibility(View.VISIBLE);
			viewHolder.brandGalleryItemRePic.setVisibility(View.GONE);
		}else{
			viewHolder.brandGalleryItemSpecialPic.setVisibility(View.GONE);
			viewHolder.brandGalleryItemRePic.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView hotSellerTitleView;
		private TextView hotSellerNewPriceView;
		private TextView hotSellerRestuarantView;
		private TextView brandGalleryHotSallerOldPricesTv;
		private ViewGroup brand_galleryItem_View_father;

		private ImageView brandGalleryItemSpecialPic;
		private ImageView brandGalleryItemRePic;
	}

}

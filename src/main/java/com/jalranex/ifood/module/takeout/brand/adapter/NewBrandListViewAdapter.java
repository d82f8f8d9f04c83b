/*
 * Binds brand rows for a list widget: a logo, a name, a rating, a sales text and up to eight badge
 * icons. The list, inflater and image loader come from JpBaseAdapter. Rows are recycled through a
 * ViewHolder stored in each row's tag. Each bind first hides seven badges, then decides each badge
 * it checks from a string field of the bean, where only a non-null value exactly equal to "true"
 * counts as set.
 */
package com.jalranex.ifood.module.takeout.brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;

import java.util.List;

public class NewBrandListViewAdapter extends JpBaseAdapter<BrandInfoBean> {

	public NewBrandListViewAdapter(Context context, List<BrandInfoBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflation and all twelve view lookups happen only when no recycled row is offered;
			// the else branch takes them from the tag.
			convertView = inflater.inflate(R.layout.brand_takeout_listview_itme_new, null);
			viewHolder.brand_lisview_item_icon = (ImageView) convertView.findViewById(R.id.brand_lisview_item_icon);
			viewHolder.brand_lisview_item_restuarent = (TextView) convertView.findViewById(R.id.brand_lisview_item_restuarent);
			viewHolder.brand_lisview_item_ratingBar = (RatingBar) convertView.findViewById(R.id.brand_lisview_item_ratingBar);
			viewHolder.brand_lisview_item_sallNumber = (TextView) convertView.findViewById(R.id.brand_lisview_item_sallNumber);

			viewHolder.brand_listView_item_subtract = (ImageView) convertView.findViewById(R.id.brand_listView_item_subtract);
			viewHolder.brand_listView_item_free = (ImageView) convertView.findViewById(R.id.brand_listView_item_free);
			viewHolder.brand_listView_item_ticket = (ImageView) convertView.findViewById(R.id.brand_listView_item_ticket);
			viewHolder.brand_listView_item_subscribe = (ImageView) convertView.findViewById(R.id.brand_listView_item_subscribe);

			viewHolder.brand_lisview_item_newProduct = (ImageView) convertView.findViewById(R.id.brand_lisview_item_newProduct);
			viewHolder.brand_listView_item_piao = (ImageView) convertView.findViewById(R.id.brand_listView_item_piao);
			viewHolder.brand_listView_item_xin = (ImageView) convertView.findViewById(R.id.brand_listView_item_xin);

			viewHolder.brand_listView_item_special = (ImageView) convertView.findViewById(R.id.brand_listView_item_special);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The reset clears badges left over from the brand a recycled row last showed. The ticket
		// and subscribe badges are only touched here, so every bind leaves them hidden.
		viewHolder.brand_listView_item_subtract.setVisibility(View.GONE);
		viewHolder.brand_listView_item_free.setVisibility(View.GONE);
		viewHolder.brand_listView_item_ticket.setVisibility(View.GONE);
		viewHolder.brand_listView_item_subscribe.setVisibility(View.GONE);
		viewHolder.brand_lisview_item_newProduct.setVisibility(View.GONE);
		viewHolder.brand_listView_item_piao.setVisibility(View.GONE);
		viewHolder.brand_listView_item_xin.setVisibility(View.GONE);

		viewHolder.brand_lisview_item_restuarent.setText(list.get(position).getBrandName());
		viewHolder.brand_lisview_item_ratingBar.setRating(list.get(position).getBrandRating());
		viewHolder.brand_lisview_item_sallNumber.setText(list.get(position).getHasSelledNumber());

		// The else branches repeat the reset, so each of these badges ends up VISIBLE only for an
		// exact "true"; null, "false" or "TRUE" all give GONE.
		if (list.get(position).getSubtract() != null && list.get(position).getSubtract().equals("true")) {
			viewHolder.brand_listView_item_subtract.setVisibility(View.VISIBLE);
		}else{
			viewHolder.brand_listView_item_subtract.setVisibility(View.GONE);
		}
		if (list.get(position).getFree() != null && list.get(position).getFree().equals("true")) {
			viewHolder.brand_listView_item_free.setVisibility(View.VISIBLE);
		}else{
			viewHolder.brand_listView_item_free.setVisibility(View.GONE);
		}

		if (list.get(position).getNewProduct() != null && list.get(position).getNewProduct().equals("true")) {
			viewHolder.brand_lisview_item_newProduct.setVisibility(View.VISIBLE);
		}else{
			viewHolder.brand_lisview_item_newProduct.setVisibility(View.GONE);
		}
		// This check has no else branch and relies on the reset above to keep the badge hidden
		// when the flag is not "true".
		if (list.get(position).getPiao() != null && list.get(position).getPiao().equals("true")) {
			viewHolder.brand_listView_item_piao.setVisibility(View.VISIBLE);
		}
		if (list.get(position).getXin() != null && list.get(position).getXin().equals("true")) {
			viewHolder.brand_listView_item_xin.setVisibility(View.VISIBLE);
		}else{
			viewHolder.brand_listView_item_xin.setVisibility(View.GONE);
		}
		// The special badge is not part of the reset block, so this if/else alone hides it on a
		// recycled row whose new brand is not flagged.
		if (list.get(position).getSpecial() != null && list.get(position).getSpecial().equals("true")) {
			viewHolder.brand_listView_item_special.setVisibility(View.VISIBLE);
		}else{
			viewHolder.brand_listView_item_special.setVisibility(View.GONE);
		}

		// The logo is requested after the text and badges are set, into the icon view cached in
		// the holder.
		imageLoader.displayImage(list.get(position).getBrandLogoUrl(), viewHolder.brand_lisview_item_icon, ImageOptions.normalImageDiaplayOptions());
		return convertView;
	}

	/**
	 * Caches the row's child views so lookups run once per inflated row, not on every bind.
	 */
	private class ViewHolder {

		private ImageView brand_lisview_item_icon;
		private TextView brand_lisview_item_restuarent;
		private RatingBar brand_lisview_item_ratingBar;
		private TextView brand_lisview_item_sallNumber;

		private ImageView brand_listView_item_subtract;
		private ImageView brand_listView_item_free;
		private ImageView brand_listView_item_ticket;
		private ImageView brand_listView_item_subscribe;

		private ImageView brand_lisview_item_newProduct;
		private ImageView brand_listView_item_piao;
		private ImageView brand_listView_item_xin;

		private ImageView brand_listView_item_special;

	}


}

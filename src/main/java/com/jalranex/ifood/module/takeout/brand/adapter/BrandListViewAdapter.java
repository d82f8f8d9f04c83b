/*
 * Supplies a list widget with brand rows: a logo, a name, a rating, a sales-count text and up to
 * seven badge icons. Brands pile up through addList in one internal list that getCount, getItem
 * and getView read by position, and callers must call notifyDataSetChanged after adding. getView
 * recycles rows through a ViewHolder kept in each row's tag. For each row it first hides every
 * badge, then shows each badge whose bean field equals the string "true". Logos load through an
 * image loader that is fetched once and kept on the adapter.
 */
package com.jalranex.ifood.module.takeout.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandListViewAdapter extends BaseAdapter {

	private List<BrandInfoBean> list;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Returns the live backing list rather than a copy, so edits through it change the rows shown.
	 */
	public List<BrandInfoBean> getList() {
		return list;
	}

	public BrandListViewAdapter(Context c) {
		super();
		this.context = c;
		list = new ArrayList<BrandInfoBean>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends without notifying the list widget; a null argument makes addAll throw.
	 */
	public void addList(List<BrandInfoBean> addList) {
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

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the seven badge lookups happen only when no row is recycled; afterwards
		// the cached holder in the tag supplies the same views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.brand_takeout_listview_itme, null);
			viewHolder.brand_lisview_item_icon = (ImageView) convertView.findViewById(R.id.brand_lisview_item_icon);
			viewHolder.brand_lisview_item_restuarent = (TextView) convertView
					.findViewById(R.id.brand_lisview_item_restuarent);
			viewHolder.brand_lisview_item_ratingBar = (RatingBar) convertView
					.findViewById(R.id.brand_lisview_item_ratingBar);
			viewHolder.brand_lisview_item_sallNumber = (TextView) convertView
					.findViewById(R.id.brand_lisview_item_sallNumber);

			viewHolder.brand_listView_item_subtract = (ImageView)convertView.findViewById(R.id.brand_listView_item_subtract);
			viewHolder.brand_listView_item_free = (ImageView)convertView.findViewById(R.id.brand_listView_item_free);
			viewHolder.brand_listView_item_ticket = (ImageView)convertView.findViewById(R.id.brand_listView_item_ticket);
			viewHolder.brand_listView_item_subscribe = (ImageView)convertView.findViewById(R.id.brand_listView_item_subscribe);

			viewHolder.brand_lisview_item_newProduct = (ImageView)convertView.findViewById(R.id.brand_lisview_item_newProduct);
			viewHolder.brand_listView_item_piao = (ImageView)convertView.findViewById(R.id.brand_listView_item_piao);
			viewHolder.brand_listView_item_xin = (ImageView)convertView.findViewById(R.id.brand_listView_item_xin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All seven badges are hidden before binding because a recycled row still carries the
		// badges of the brand it last showed. The checks below only switch badges on, so without
		// this reset a row could show a badge its new brand does not have.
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

		// A flag counts as set only when its string is non-null and exactly "true", case included;
		// null, "false" or "True" leave the badge hidden. For example, getSubtract() returning
		// "True" keeps the subtract badge GONE.
		if(list.get(position).getSubtract()!=null&&list.get(position).getSubtract().equals("true")){
			viewHolder.brand_listView_item_subtract.setVisibility(View.VISIBLE);
		}
		if(list.get(position).getFree()!=null&&list.get(position).getFree().equals("true")){
			viewHolder.brand_listView_item_free.setVisibility(View.VISIBLE);
		}
		if(list.get(position).getTicket()!=null&&list.get(position).getTicket().equals("true")){
			viewHolder.brand_listView_item_ticket.setVisibility(View.VISIBLE);
		}
		if(list.get(position).getSubscribe()!=null&&list.get(position).getSubscribe().equals("true")){
			viewHolder.brand_listView_item_subscribe.setVisibility(View.VISIBLE);
		}

		if(list.get(position).getNewProduct()!=null&&list.get(position).getNewProduct().equals("true")){
			viewHolder.brand_lisview_item_newProduct.setVisibility(View.VISIBLE);
		}
		if(list.get(position).getPiao()!=null&&list.get(position).getPiao().equals("true")){
			viewHolder.brand_listView_item_piao.setVisibility(View.VISIBLE);
		}
		if(list.get(position).getXin()!=null&&list.get(position).getXin().equals("true")){
			viewHolder.brand_listView_item_xin.setVisibility(View.VISIBLE);
		}
		// The shared loader is fetched when the first row is bound and reused for every later one.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getBrandLogoUrl(), viewHolder.brand_lisview_item_icon,
				ImageOptions.normalImageDiaplayOptions());

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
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


	}

}

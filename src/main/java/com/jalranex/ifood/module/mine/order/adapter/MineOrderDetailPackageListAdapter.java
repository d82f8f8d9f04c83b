/*
 * Feeds a list view with one row per package bean of an order detail, showing its image, name,
 * count, price and an optional delivery date. The caller's list is held by reference, so getCount
 * and getView read whatever it contains when the list view asks. Each row is inflated once and its
 * child views are cached in a ViewHolder stored as the view's tag, so recycled rows skip the view
 * lookups.
 */
package com.jalranex.ifood.module.mine.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mine.order.bean.MineOrderPackageListItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineOrderDetailPackageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, and must be non-null because getCount calls size() on it.
	 */
	private List<MineOrderPackageListItemBean> list;
	private LayoutInflater inflater;
	/**
	 * Taken lazily from the library's singleton on the first getView, so the image loader must
	 * already be configured before the list draws.
	 */
	private ImageLoader imageLoader;

	public MineOrderDetailPackageListAdapter(Context context,
			List<MineOrderPackageListItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int posi = position;

		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle; otherwise the tag set below holds
		// that row's ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_packagedetail_item,
					null);
			viewHolder.mine_packageList_item_imgLogo = (ImageView) convertView
					.findViewById(R.id.mine_packageList_item_imgLogo);
			viewHolder.mine_packageList_item_typeLogo = (ImageView) convertView
					.findViewById(R.id.mine_packageList_item_typeLogo);
			viewHolder.mine_packageList_item_delieveDateFather = (ViewGroup) convertView
					.findViewById(R.id.mine_packageList_item_delieveDateFather);
			viewHolder.mine_packageList_item_delieveDate = (TextView) convertView
					.findViewById(R.id.mine_packageList_item_delieveDate);
			viewHolder.mine_packageList_item_title = (TextView) convertView
					.findViewById(R.id.mine_packageList_item_title);
			viewHolder.mine_packageList_item_number = (TextView) convertView
					.findViewById(R.id.mine_packageList_item_number);
			viewHolder.mine_packageList_item_praise = (TextView) convertView
					.findViewById(R.id.mine_packageList_item_praise);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// 是否为自选单品
		if (list.get(posi).isOptional == 1) {
			// Optional items show a fixed drawable resource, addressed by numeric id, instead of
			// the bean's own image URL.
			imageLoader.displayImage("drawable://2130837713",
					viewHolder.mine_packageList_item_imgLogo,
					ImageOptions.normalImageDiaplayOptions());
		} else {
            imageLoader.displayImage(list.get(posi).getIngUrl(),
                    viewHolder.mine_packageList_item_imgLogo,
                    ImageOptions.normalImageDiaplayOptions());
        }

		viewHolder.mine_packageList_item_title.setText(list.get(posi)
				.getPackageName());
		// A package number of 2, for example, is shown as "2份".
		viewHolder.mine_packageList_item_number.setText(list.get(posi)
				.getPackageNumber() + "份");
		viewHolder.mine_packageList_item_praise.setText(list.get(posi)
				.getPackagePrice());

		// A null or empty date hides the whole date container. Rows are recycled, so the else
		// branch must set it VISIBLE again, or a row reused from a dateless item would stay
		// hidden.
		if (list.get(posi).getPackageDate() == null
				|| list.get(posi).getPackageDate().equals("")) {
			viewHolder.mine_packageList_item_delieveDateFather
					.setVisibility(View.GONE);
		} else {
			viewHolder.mine_packageList_item_delieveDateFather
					.setVisibility(View.VISIBLE);
			viewHolder.mine_packageList_item_delieveDate.setText(list.get(posi)
					.getPackageDate());
		}

		return convertView;
	}

	/**
	 * One instance per inflated row, reached again through the row view's tag.
	 */
	private class ViewHolder {
		private ImageView mine_packageList_item_imgLogo;
		private ImageView mine_packageList_item_typeLogo;
		private ViewGroup mine_packageList_item_delieveDateFather;
		private TextView mine_packageList_item_delieveDate;
		private TextView mine_packageList_item_title;
		private TextView mine_packageList_item_number;
		private TextView mine_packageList_item_praise;
	}
}

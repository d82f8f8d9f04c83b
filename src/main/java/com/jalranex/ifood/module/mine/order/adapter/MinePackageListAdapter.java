/*
 * Supplies list rows that each show one MineOrderItemBean: an image, a name, a count, a price and,
 * when one is present, a delivery date. getView inflates mine_packagedetail_item only when the
 * list passes no recycled row. It caches the child views in a ViewHolder kept as the row's tag,
 * then rebinds each field from the item at that position. Images come from the shared ImageLoader
 * instance, which is fetched on the first getView call and reused afterwards.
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
import com.jalranex.ifood.module.mine.order.bean.MineOrderItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 可复用的
 * 
 */
public class MinePackageListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference, so the rows show whatever the caller's list holds when the adapter is
	 * next asked to draw.
	 */
	private List<MineOrderItemBean> list;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public MinePackageListAdapter(Context context,
			List<MineOrderItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Every row reports id 0, so ids cannot tell rows apart; use the position with getItem
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int posi = position;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so layout parameters on the layout's root element are
			// not applied against the list.
			convertView = inflater.inflate(R.layout.mine_packagedetail_item,
					null);

			viewHolder.mine_packageList_item_imgLogo = (ImageView) convertView
					.findViewById(R.id.mine_packageList_item_imgLogo);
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

		// The placeholder is set before the load starts, so a recycled row does not keep showing
		// the previous item's picture while the new one arrives.
		viewHolder.mine_packageList_item_imgLogo
				.setImageResource(R.drawable.wu_tu);
		imageLoader.displayImage(list.get(posi).getIngUrl(),
				viewHolder.mine_packageList_item_imgLogo,
				ImageOptions.normalImageDiaplayOptions()); // 图片

		viewHolder.mine_packageList_item_title.setText(list.get(posi).getPackageName());
		viewHolder.mine_packageList_item_number.setText(list.get(posi).getPackageNumber());
		viewHolder.mine_packageList_item_praise.setText(list.get(posi).getPackagePrice());
		
		// 控制配送时间
		if (list.get(posi).getPackageDate() != null && !list.get(posi).getPackageDate().equals("")) {
			viewHolder.mine_packageList_item_delieveDateFather
					.setVisibility(View.VISIBLE);
			viewHolder.mine_packageList_item_delieveDate
					.setText(list.get(posi).getPackageDate());
		} else {
			// Hiding must be explicit: a recycled row may still have the date group visible from
			// an item that had a date.
			viewHolder.mine_packageList_item_delieveDateFather
					.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView mine_packageList_item_imgLogo;
		private ViewGroup mine_packageList_item_delieveDateFather;
		private TextView mine_packageList_item_delieveDate;
		private TextView mine_packageList_item_title;
		private TextView mine_packageList_item_number;
		private TextView mine_packageList_item_praise;
	}

}

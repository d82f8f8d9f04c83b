/*
 * List adapter for a restaurant's offers on its detail page. Each row loads the offer's icon
 * through the shared image loader and shows the offer's text. Rows are recycled with a tagged
 * ViewHolder, so every getView call must reset both views from the current bean.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.dish.bean.FavorableBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：餐厅详情-特惠列表，每行一个促销图标和促销描述。
 * A null list counts as empty.
 */
public class FavorableBaseAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, so changes to the caller's list appear once notifyDataSetChanged is
	 * called.
	 */
	private List<FavorableBean> favorableBeans;
	private ImageLoader imageLoader;

	public FavorableBaseAdapter(Context context, List<FavorableBean> favorableBeans) {
		this.favorableBeans = favorableBeans;
		mInflater = LayoutInflater.from(context);
		// The process-wide loader instance, shared rather than created for each adapter.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return favorableBeans == null ? 0 : favorableBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return favorableBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the list does not apply the layout root's layout
			// parameters.
			convertView = mInflater.inflate(R.layout.hotel_details_favorable_view, null);
			viewHolder = new ViewHolder();
			viewHolder.hotel_details_favorable_pic = (ImageView) convertView.findViewById(R.id.hotel_details_favorable_pic);
			viewHolder.hotel_details_favorable_context = (TextView) convertView.findViewById(R.id.hotel_details_favorable_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FavorableBean favorableBean = favorableBeans.get(position);
		// Runs on every bind, recycled rows included, so a reused view gets this row's icon
		// instead of keeping the previous one.
		imageLoader.displayImage(favorableBean.getFavorablePic(), viewHolder.hotel_details_favorable_pic,
				ImageOptions.normalImageDiaplayOptions());
		viewHolder.hotel_details_favorable_context.setText(favorableBean.getFavorableContent());
		return convertView;
	}

	private class ViewHolder {
		private ImageView hotel_details_favorable_pic;
		private TextView hotel_details_favorable_context;
	}
}

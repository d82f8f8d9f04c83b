/*
 * Shows the recharge payment options as a list of images, with a marker on the selected one. Each
 * list entry is a drawable resource id drawn into image_zhifu. setselect stores the chosen
 * position and invalidates the list, so getView redraws every marker and checks only the row whose
 * position matches.
 */
package com.jalranex.ifood.module.mine.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalranex.ifood.R;

import java.util.List;

/**
 * 充值方式adapter
 * 
 *
 */
public class MyWalletAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Drawable resource ids, one for each payment option.
	 */
	private List<Integer> list;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is marked until setselect is called.
	 */
	private int isSelect = -1;

	public MyWalletAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	//设置选中项
	public void setselect(int isselect) {
		this.isSelect = isselect;
		// Invalidation makes the list rebuild its rows, which is how the previously checked row
		// loses its mark.
		notifyDataSetInvalidated();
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

		MyWalletHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mywallet_rechangeitem, null);
			holder = new MyWalletHolder();
			holder.image_zhifu = (ImageView) convertView.findViewById(R.id.image_zhifu);
			holder.image_selected = (ImageView) convertView.findViewById(R.id.image_selected);
			convertView.setTag(holder);
		} else {
			holder = (MyWalletHolder) convertView.getTag();
		}

		holder.image_zhifu.setImageResource(list.get(position));

		//判断是否当前选中
		if (position == isSelect) {
			holder.image_selected.setImageResource(R.drawable.selected);
		} else {
			// Both branches set an image, so a recycled row never keeps a stale check mark.
			holder.image_selected.setImageResource(R.drawable.pay_type_rb_bg);
		}
		return convertView;
	}

	class MyWalletHolder {

		ImageView image_zhifu;
		ImageView image_selected;

	}
}

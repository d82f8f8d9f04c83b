/*
 * Binds each package bean of a list shared with its owner to a row showing the image, name, price
 * and number. Each row also shows either an evaluate button or an evaluated label, depending on
 * evaluateStatus. Rows are recycled through a ViewHolder kept as the view's tag. A tap on the
 * evaluate button passes the row position to the OnEvaluateClickListener, so setClickListener must
 * be called before any tap.
 */
package com.jalranex.ifood.module.mine.evaluate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mine.evaluate.interfaces.OnEvaluateClickListener;
import com.jalranex.ifood.module.mine.order.bean.MineOrderPackageListItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价产品列表的Adapter
 */
public class EvaluatePackagesAdapter extends BaseAdapter {
	/**
	 * Held by reference and not copied, so changes the owner makes appear after
	 * notifyDataSetChanged.
	 */
	private List<MineOrderPackageListItemBean> list;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private OnEvaluateClickListener clickListener;

	public OnEvaluateClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnEvaluateClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public EvaluatePackagesAdapter(Context context, List<MineOrderPackageListItemBean> list) {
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
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout and caches its child views in a ViewHolder; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_evaluate_packages_item, null);

			viewHolder.mine_evaluateList_item_icon = (ImageView) convertView
					.findViewById(R.id.mine_evaluateList_item_icon);
			viewHolder.mine_evaluateList_item_packageName = (TextView) convertView
					.findViewById(R.id.mine_evaluateList_item_packageName);
			viewHolder.mine_evaluateList_item_money = (TextView) convertView
					.findViewById(R.id.mine_evaluateList_item_money);
			viewHolder.mine_evaluateList_item_number = (TextView) convertView
					.findViewById(R.id.mine_evaluateList_item_number);

			viewHolder.mine_evaluateList_item_doEvaluate = (TextView) convertView
					.findViewById(R.id.mine_evaluateList_item_doEvaluate);
			viewHolder.mine_evaluateList_item_isEvaluated = (TextView) convertView
					.findViewById(R.id.mine_evaluateList_item_isEvaluated);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Fetched on the first bind and reused for every later row.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		imageLoader.displayImage(list.get(position).getIngUrl(), viewHolder.mine_evaluateList_item_icon,
				ImageOptions.normalImageDiaplayOptions());

		viewHolder.mine_evaluateList_item_packageName.setText(list.get(position).getPackageName());
		viewHolder.mine_evaluateList_item_money.setText(list.get(position).getPackagePrice());
		// Adding an empty string turns the number into text before it is passed to setText.
		viewHolder.mine_evaluateList_item_number.setText(list.get(position).getPackageNumber() + "");

		// Both views are set in each branch because a recycled row may still show the other state.
		// Example: status "1" hides the button and shows the label.
		if (list.get(position).getEvaluateStatus().equals("0")) {// 状态 0表示未评论，1表示已经评论过了
			viewHolder.mine_evaluateList_item_isEvaluated.setVisibility(View.GONE);
			viewHolder.mine_evaluateList_item_doEvaluate.setVisibility(View.VISIBLE);

		} else {// 已评价
			viewHolder.mine_evaluateList_item_doEvaluate.setVisibility(View.GONE);
			viewHolder.mine_evaluateList_item_isEvaluated.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind, so the captured position matches the row now
		// shown and not the one the recycled view held before.
		viewHolder.mine_evaluateList_item_doEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.getClickPosition(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so their lookups run only when the row is first inflated.
	 */
	private class ViewHolder {
		private ImageView mine_evaluateList_item_icon;
		private TextView mine_evaluateList_item_packageName;
		private TextView mine_evaluateList_item_money;
		private TextView mine_evaluateList_item_number;

		private TextView mine_evaluateList_item_doEvaluate;
		private TextView mine_evaluateList_item_isEvaluated;

	}
}

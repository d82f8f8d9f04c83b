/*
 * Renders collected goods as list rows, reusing a dish-item layout with its quantity controls
 * hidden. getView inflates a row only when no recycled view is given, caches the row's child views
 * in a Holder stored as the view's tag, and then setContentView fills the row from the bean at
 * that position. The row shows an image through a shared ImageLoader, the name, the current price,
 * a struck-through old price only when it is above the current one, the sales count and a special
 * badge. removeData drops an item by position and refreshes the list.
 */
package com.jalranex.ifood.module.mine.collection.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionGoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品界面的adapter
 *     
 */
public class MyGoodsCollectionAdapter extends BaseAdapter {
	/* 网络加载图片 */
	private ImageLoader imageLoader;
	/* 解析布局文件 */
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Assigned without copying, so removeData also changes the caller's list.
	 */
	private List<MyCollectionGoodsBean> myCollectionGoodsBeans;

	public MyGoodsCollectionAdapter(Context context, List<MyCollectionGoodsBean> myCollectionGoodsBeans) {
		this.context = context;
		this.myCollectionGoodsBeans = myCollectionGoodsBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the live list size, so the list shrinks after removeData.
		return myCollectionGoodsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myCollectionGoodsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows keep their old holder and content, which is why setContentView sets
		// visibility in both branches for each optional view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.take_out_dish_child_view_new, parent, false);
			holder = getholder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setContentView(holder, position);
		return convertView;
	}

	private Holder getholder(View convertView) {
		Holder holder = new Holder();
		holder.take_out_dish_img_iv = (ImageView) convertView.findViewById(R.id.take_out_dish_img_iv);
		holder.take_out_dish_name_tv = (TextView) convertView.findViewById(R.id.take_out_dish_name_tv);
		holder.take_out_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.take_out_dish_sales_volume_tv);
		holder.take_out_dish_current_prices_tv = (TextView) convertView
				.findViewById(R.id.take_out_dish_current_prices_tv);
		holder.take_out_dish_old_prices_tv = (TextView) convertView.findViewById(R.id.take_out_dish_old_prices_tv);
		holder.take_out_dish_minus_ll = (LinearLayout) convertView.findViewById(R.id.take_out_dish_minus_ll);
		holder.take_out_dish_minus = (ImageView) convertView.findViewById(R.id.take_out_dish_minus);
		holder.take_out_dish_add = (ImageView) convertView.findViewById(R.id.take_out_dish_add);
		holder.take_out_dish_num = (TextView) convertView.findViewById(R.id.take_out_dish_num);
		holder.take_out_add_minus_ll = (LinearLayout) convertView.findViewById(R.id.take_out_add_minus_ll);
		holder.hintSpecialPicIv = (ImageView) convertView.findViewById(R.id.hint_special_pic_iv);
		return holder;
	}

	private void setContentView(Holder holder, int position) {
		// On an empty list nothing is bound and the row keeps any earlier content.
		if (myCollectionGoodsBeans != null && myCollectionGoodsBeans.size() > 0) {
			MyCollectionGoodsBean myCollectionGoodsBean = myCollectionGoodsBeans.get(position);
			// The ImageLoader is fetched on the first bind and reused for every later row.
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			imageLoader.displayImage(myCollectionGoodsBean.getPic(), holder.take_out_dish_img_iv,
					ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
			holder.take_out_dish_name_tv.setText(myCollectionGoodsBean.getGoodsName());
			holder.take_out_dish_current_prices_tv.setText(UtilUnit.lastTwo(myCollectionGoodsBean.getCurrentPrice()
					.doubleValue()));
			// The price getters are unboxed for the comparison. For example, current 12.5 with old
			// 15 shows the old price after "￥", while an old price equal to or below the current
			// one hides it.
			if(myCollectionGoodsBean.getCurrentPrice()< myCollectionGoodsBean.getOldPrice()) {
				holder.take_out_dish_old_prices_tv.setVisibility(View.VISIBLE);
                holder.take_out_dish_old_prices_tv.setText("￥" + UtilUnit.lastTwo(myCollectionGoodsBean.getOldPrice().doubleValue()));
            }else {
				holder.take_out_dish_old_prices_tv.setVisibility(View.GONE);
			}
			// setFlags replaces the text paint's whole flag set with just the strike-through flag.
			holder.take_out_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.take_out_dish_sales_volume_tv.setText("已售" + myCollectionGoodsBean.getSalesVolume() + "份");
			// Quantity controls are hidden because rows here have no add or remove actions.
			holder.take_out_add_minus_ll.setVisibility(View.GONE);
			// A special value of 0 hides the badge, and any other value shows it.
			if (myCollectionGoodsBean.getSpecial() == 0) {
				holder.hintSpecialPicIv.setVisibility(View.GONE);
			} else {
				holder.hintSpecialPicIv.setVisibility(View.VISIBLE);
			}
			// Applies the same old-price test again after the badge update, setting visibility,
			// text and strike-through together.
			if(myCollectionGoodsBean.getCurrentPrice()< myCollectionGoodsBean.getOldPrice()) {
				holder.take_out_dish_old_prices_tv.setVisibility(View.VISIBLE);
				holder.take_out_dish_old_prices_tv.setText("￥" + UtilUnit.lastTwo(myCollectionGoodsBean.getOldPrice().doubleValue()));
				holder.take_out_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else {
				holder.take_out_dish_old_prices_tv.setVisibility(View.GONE);
			}
		}
	}

	/* 定义一个内部类 也是自定义的控件的内容 */
	public class Holder {
		/* 商品图片 */
		public ImageView take_out_dish_img_iv;
		/* 商品名字 */
		public TextView take_out_dish_name_tv;
		/* 已售数量 */
		public TextView take_out_dish_sales_volume_tv;
		/* 当前价格 */
		public TextView take_out_dish_current_prices_tv;
		/* 原来价格 */
		public TextView take_out_dish_old_prices_tv;
		/* 减少商品布局 */
		public LinearLayout take_out_dish_minus_ll;
		/* 减少按钮 */
		public ImageView take_out_dish_minus;
		/* 增加按钮 */
		public ImageView take_out_dish_add;
		/* 数量 */
		public TextView take_out_dish_num;
		/* 数量和加减的布局 */
		public LinearLayout take_out_add_minus_ll;
		/* 专享语图片 */
		private ImageView hintSpecialPicIv;
	}


	/**
	 * 删除指定位置的条目
	 * 
	 * @param heartUnTogglePosition
	 *            指定位置
	 */
	public void removeData(int heartUnTogglePosition) {
		// Out-of-range positions are ignored; with 3 items, position 3 or -1 changes nothing.
		if (heartUnTogglePosition >= 0 && heartUnTogglePosition < myCollectionGoodsBeans.size()) {
			myCollectionGoodsBeans.remove(heartUnTogglePosition);
			// Makes the list ask for the count and rows again, so the removed row disappears.
			notifyDataSetChanged();
		}
	}
}

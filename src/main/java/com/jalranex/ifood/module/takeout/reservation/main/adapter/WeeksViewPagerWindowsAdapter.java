/*
 * Shows each chosen dish in a window, one day per item, with minus, plus and delete controls and
 * left and right arrows. For each position, list_map holds the "viewpager_item" and
 * "gridview_item" indices of the matching entry in WeeksModel.getInstance().list_viewpager, and
 * the handlers change that shared entry. After each change the handlers post "总金额" to
 * ReservationMainChangeObserver, call OnUpData with the pager index and the grid, and redraw. list
 * and list_map must stay the same length and order, because both are read and removed by the same
 * position.
 */
package com.jalranex.ifood.module.takeout.reservation.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.jalranex.ifood.module.takeout.reservation.main.modle.WeeksModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class WeeksViewPagerWindowsAdapter extends BaseAdapter{
	private Context context;
	private List<ChooseDateBean> list;
	/**
	 * Parallel to list. Each map needs both the "viewpager_item" and "gridview_item" keys, or
	 * unboxing the missing value throws.
	 */
	private List<Map<String,Integer>> list_map;
	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	private Gallery gallery;
	private GridView gridView;

	/**
	 * Must be set before any control is clicked, because every handler calls it without a null
	 * check.
	 */
	private OnGallerySelete onGallerySelete;
	public void setOnGallerySelete(OnGallerySelete onGallerySelete) {
		this.onGallerySelete = onGallerySelete;
	}
	
	public WeeksViewPagerWindowsAdapter(Context context, List<ChooseDateBean> list, List<Map<String,Integer>> list_map,GridView gridView) {
		this.context = context;
		this.list  = list;
		this.list_map=list_map;
		inflater = LayoutInflater.from(context);
		this.gridView=gridView;
	}
	
	public void setgallery(Gallery gallery){
		this.gallery=gallery;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyWindowHolder holder = null;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.weeksviewpagerwindow_item, parent, false);
			holder = new MyWindowHolder();
			holder.textView_data = (TextView) convertView.findViewById(R.id.textView_data);
			holder.image_dish = (ImageView) convertView.findViewById(R.id.image_dish);
			holder.textView_dishName = (TextView) convertView.findViewById(R.id.textView_dishName);
			holder.textView_number = (TextView) convertView.findViewById(R.id.textView_number);
			holder.image_jian = (ImageView) convertView.findViewById(R.id.image_jian);
			holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
			holder.textView_value = (TextView) convertView.findViewById(R.id.textView_value);
			holder.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
			holder.image_left=(ImageView)convertView.findViewById(R.id.image_left);
			holder.image_right=(ImageView)convertView.findViewById(R.id.image_right);
			holder.image_weeksdelete=(ImageView)convertView.findViewById(R.id.image_weeksdelete);
			convertView.setTag(holder);
		}else {
			holder = (MyWindowHolder) convertView.getTag();
		}
		
		// Date text in the same week+month-day form the grid cells use. For example, week "Mon",
		// month "5" and day "12" give "Mon5-12".
		holder.textView_data.setText(list.get(position).getWeek() + list.get(position).getMonth() + "-" + list.get(position).getDay());
		String goodsPic=list.get(position).getPic();
		// A null or empty picture URL shows the placeholder banner instead of loading an image.
		if (goodsPic!=null&&!goodsPic.equalsIgnoreCase("")) {
			if (imageLoader == null){
				imageLoader = ImageLoader.getInstance();
			}
			imageLoader.displayImage(goodsPic,holder.image_dish, ImageOptions.normalImageDiaplayOptions());
		}else{
			holder.image_dish.setImageResource(R.drawable.banner_placeholder);
		}
		holder.textView_dishName.setText(list.get(position).getDishName());
		holder.textView_number.setText(""+list.get(position).getChooseNum());
		list.get(position).getCurrentPrice();
		// The price is formatted by PriceUtils to two decimals after the currency sign.
		holder.textView_value.setText("￥"  + PriceUtils.bdToStringWithTwoDecimal(list.get(position).getCurrentPrice()));


        // The count is captured at bind time. Each plus or minus writes number±1 and redraws, so
        // the next click sees the new count. For example, 3 becomes 2, then the rebind captures 2.
        final int number=list.get(position).getChooseNum();
		
		holder.image_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at 1, so only the delete control brings a dish's count to 0.
				if (number!=1) {
                    Map<String, Integer> listmap = list_map.get(position);
                    int pager = listmap.get("viewpager_item");
                    int gridview_item = listmap.get("gridview_item");
					// The new count goes to the model entry found through list_map, not through
					// this adapter's list.
					WeeksModel.getInstance().list_viewpager.get(pager).get(gridview_item).setChooseNum(number-1);
					
					ReservationMainChangeObserver.getInstance().setData("总金额");
					
					onGallerySelete.OnUpData(pager,gridView);
					notifyDataSetChanged();
				}
			}
		});
		holder.image_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Map<String, Integer> listmap = list_map.get(position);
                int pager = listmap.get("viewpager_item");
                int gridview_item = listmap.get("gridview_item");
				WeeksModel.getInstance().list_viewpager.get(pager).get(gridview_item).setChooseNum(number+1);
				ReservationMainChangeObserver.getInstance().setData("总金额");
				onGallerySelete.OnUpData(pager,gridView);
				notifyDataSetChanged();
			}
		});
		
		holder.image_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                Map<String, Integer> listmap = list_map.get(position);
                int pager = listmap.get("viewpager_item");
                int gridview_item = listmap.get("gridview_item");
				
				// An empty picture and a count of 0 return the model entry to the no-dish state,
				// which ViewPagerGridViewAdapter draws as a plain date cell.
				WeeksModel.getInstance().list_viewpager.get(pager).get(gridview_item).setPic("");
				WeeksModel.getInstance().list_viewpager.get(pager).get(gridview_item).setChooseNum(0);
				
				// Checked before removal, so deleting the only remaining item also dismisses the
				// window.
				if (list.size()==1) {
					onGallerySelete.OnDialogDismiss();
				}
				
				ReservationMainChangeObserver.getInstance().setData("总金额");
				// Both lists drop the same index to keep list_map aligned with list.
				list.remove(position);
				list_map.remove(position);
				onGallerySelete.OnUpData(pager,gridView);
				notifyDataSetChanged();

			}
		});
		
		// The arrows are hidden at the ends. With 3 items, position 0 hides left, position 2 hides
		// right and position 1 shows both. A single item hides both arrows.
		if (position==0) {
			holder.image_left.setVisibility(View.INVISIBLE);
		}else {
			holder.image_left.setVisibility(View.VISIBLE);
		}
		
		if (position==list.size()-1) {
			holder.image_right.setVisibility(View.INVISIBLE);
		}else {
			holder.image_right.setVisibility(View.VISIBLE);
		}
		
		holder.image_weeksdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGallerySelete.OnDialogDismiss();
			}
		});
		holder.image_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Because the arrow is hidden at position 0, a visible left arrow always passes an
				// index of at least 0. The right arrow works the same way at the last position.
				onGallerySelete.OnsetGallery(position-1);
			}
		});
		holder.image_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGallerySelete.OnsetGallery(position+1);
			}
		});

		return convertView;
	}

	class MyWindowHolder {
		private TextView textView_data,textView_dishName,textView_number,textView_value;
		private ImageView image_delete;
		private ImageView image_dish;
		private ImageView image_jian,image_add,image_left,image_right;
		private ImageView image_weeksdelete;
	}
	
	public interface OnGallerySelete{
		void OnUpData(int pager,GridView gridView);
		void OnsetGallery(int position);
		void OnDialogDismiss();

	}
}

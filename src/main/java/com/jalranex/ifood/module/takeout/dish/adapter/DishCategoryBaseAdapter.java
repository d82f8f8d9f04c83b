/*
 * Binds the dish category column. Each row shows a category name, a badge counting the dishes
 * chosen in it, and a highlight when the category is selected. Rows are inflated once from
 * dish_category_item and reused through ViewHolder tags. setContentView resets the badge, text and
 * colours on every bind, so a recycled row does not keep another category's look.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;

import java.util.List;

/**
 * 描述：外卖选菜分类
 */
public class DishCategoryBaseAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
    private List<DishCategoryBean> dishCategoryBeans;
	
	public DishCategoryBaseAdapter(Context context,List<DishCategoryBean> dishCategoryBeans) {
		this.dishCategoryBeans = dishCategoryBeans;
		if(mLayoutInflater == null){
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size sets the row count.
		return dishCategoryBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return dishCategoryBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent keeps the row detached; the ViewHolder is stored as the
			// tag so recycled rows skip the child lookups.
			convertView = mLayoutInflater.inflate(R.layout.dish_category_item, null);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		setContentView(viewHolder, position);
		return convertView;
	}
	
	private void setContentView(ViewHolder viewHolder,int position){
			if(dishCategoryBeans != null && dishCategoryBeans.size() > 0){
			DishCategoryBean dishCategoryBean = dishCategoryBeans.get(position);
				// A count of 0 hides the badge; any other count shows it as text, e.g. 3 shows
				// "3".
				if(dishCategoryBean.getChooseTotalNum() == 0){
					viewHolder.category_num_image_rl.setVisibility(View.GONE);
				}else{
					viewHolder.category_num_image_rl.setVisibility(View.VISIBLE);
					viewHolder.category_num.setText(dishCategoryBean.getChooseTotalNum()+"");
				}
			viewHolder.brand_item_tv.setText(dishCategoryBean.getCategoryName());
			// NOT_CLOCK rows are drawn white with grey #494949 text. Every other status counts as
			// selected and gets a #f3f3f3 background with #f6a901 text.
			if(dishCategoryBean.getCategoryClickStatus() == DishCategoryBean.DishCategoryClickStatus.NOT_CLOCK){
				viewHolder.brand_view_content_rl.setBackgroundColor(Color.parseColor("#ffffff"));
				viewHolder.brand_item_tv.setTextColor(Color.parseColor("#494949"));
			}else{
				viewHolder.brand_view_content_rl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				viewHolder.brand_item_tv.setTextColor(Color.parseColor("#f6a901"));
			}
		}
	}
	
	private ViewHolder getViewHolder(View convertView){
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.category_num_image_rl = (RelativeLayout)convertView.findViewById(R.id.category_num_image_rl);
		viewHolder.category_num = (TextView)convertView.findViewById(R.id.category_num);
		viewHolder.brand_view_content_rl = (RelativeLayout)convertView.findViewById(R.id.brand_view_content_rl);
		viewHolder.brand_item_tv = (TextView)convertView.findViewById(R.id.brand_item_tv);
		return viewHolder;
	}
	
	public class ViewHolder{
		public RelativeLayout category_num_image_rl;
		public TextView category_num;
		public RelativeLayout brand_view_content_rl;
		public TextView brand_item_tv;
	}

}

/*
 * Lists the shopping-cart entries held in TakeOutShopCarDishModel.shopCarBeans, one row per combo
 * with its name, quantity, price and dish details. Each row's delete, minus and add buttons only
 * post an empty string to TakeOutDishChangeObserver, so the actual cart change is made by whatever
 * listens to that observer. Whether a row's controls are expanded depends on the entry's local
 * click status and on whether it is an optional combo.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutShopCarBean;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;

import java.util.List;

/**
 * 描述：购物车
 */
public class DishCarBaseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
    /**
     * Keeps the list reference the model holds when the adapter is created. Changes made inside
     * that same list appear after notifyDataSetChanged, but if the model field is later pointed at
     * a new list, this adapter keeps showing the old one.
     */
    private List<TakeOutShopCarBean> shopCarBeans = TakeOutShopCarDishModel.shopCarBeans;
    public DishCarBaseAdapter(Context context) {
    	mInflater = LayoutInflater.from(context);
    }
    
	@Override
	public int getCount() {
		return shopCarBeans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return shopCarBeans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// ViewHolder pattern: each row is inflated and its children are looked up once, then
		// reused from the tag when the row is recycled.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shop_car_item_view, null);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		setContentView(viewHolder, position);
		return convertView;
	}
	
	private void setContentView(ViewHolder viewHolder,int position){
		if(shopCarBeans != null && shopCarBeans.size() > 0){
			final TakeOutShopCarBean dishShopCarBean = shopCarBeans.get(position);
			viewHolder.combo_name_tv.setText(dishShopCarBean.getComboName());//标题

			// Optional combos, where getIsOptional is the string "true", get a blue title; all
			// others get black.
			if(dishShopCarBean.getIsOptional().equals("true")) {//可选套餐
				viewHolder.combo_name_tv.setTextColor(Color.BLUE);
			}else{
				viewHolder.combo_name_tv.setTextColor(Color.BLACK);
			}
			// The send icon is set from isSendRice on every bind, because a recycled row may still
			// show the previous entry's state.
			if(!dishShopCarBean.isSendRice()){
				viewHolder.send_icon.setVisibility(View.GONE);//送饭图标隐藏
			}else{
				viewHolder.send_icon.setVisibility(View.VISIBLE);//送饭图标显示
			}
			viewHolder.shop_car_dish_details.setText(dishShopCarBean.getOptionalDetails());
			// Quantity and price are shown as plain text, e.g. comboNum 2 shows "2份" and a current
			// price of 18 shows "￥18".
			viewHolder.combo_num_tv.setText(dishShopCarBean.getComboNum()+ "份");//份数
			viewHolder.combo_price_tv.setText("￥"+dishShopCarBean.getComboCurrentPrice());//价格

			// The row position is stored as the button's tag. The listener below sends only an
			// empty string to the observer, not the position.
			viewHolder.shop_car_delete_pic.setTag(position);
            viewHolder.shop_car_delete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	TakeOutDishChangeObserver.getInstance().setData("");
                }
            });
			viewHolder.shop_car_minus.setTag(position);
			viewHolder.shop_car_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                	TakeOutDishChangeObserver.getInstance().setData("");
				}
			});
			viewHolder.shop_car_add.setTag(position);
			viewHolder.shop_car_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                	TakeOutDishChangeObserver.getInstance().setData("");
				}
			});
			// A checked optional combo shows both its operation buttons and its dish list. A
			// checked fixed combo makes only the operation buttons visible. An unchecked entry of
			// either kind hides both.
			if(dishShopCarBean.getIsOptional().equals("true")) {
				if (dishShopCarBean.getLocalCarClickStatus() == TakeOutShopCarBean.LocalCarClickStatus.CHECKED) {
					viewHolder.shop_car_operation_ll.setVisibility(View.VISIBLE);
					viewHolder.shop_car_dishlist_ll.setVisibility(View.VISIBLE);
				} else {
					viewHolder.shop_car_operation_ll.setVisibility(View.GONE);
					viewHolder.shop_car_dishlist_ll.setVisibility(View.GONE);
				}
			}else{
				if (dishShopCarBean.getLocalCarClickStatus() == TakeOutShopCarBean.LocalCarClickStatus.CHECKED) {
					viewHolder.shop_car_operation_ll.setVisibility(View.VISIBLE);
				} else {
					viewHolder.shop_car_operation_ll.setVisibility(View.GONE);
					viewHolder.shop_car_dishlist_ll.setVisibility(View.GONE);
				}

			}
		}
	}

	private ViewHolder getViewHolder(View convertView){
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.combo_name_tv = (TextView)convertView.findViewById(R.id.combo_name_tv);
		viewHolder.send_icon = (ImageView) convertView.findViewById(R.id.send_icon);
		viewHolder.combo_num_tv = (TextView)convertView.findViewById(R.id.combo_num_tv);
		viewHolder.combo_price_tv = (TextView)convertView.findViewById(R.id.combo_price_tv);//价格
		viewHolder.shop_car_delete_pic = (ImageView)convertView.findViewById(R.id.shop_car_delete_pic);//删除按钮
		viewHolder.shop_car_minus = (ImageView)convertView.findViewById(R.id.shop_car_minus);//－号
		viewHolder.shop_car_add = (ImageView)convertView.findViewById(R.id.shop_car_add);//＋号
		viewHolder.shop_car_dish_details = (TextView) convertView.findViewById(R.id.shop_car_dish_details);//菜名列表
		viewHolder.shop_car_operation_ll = (LinearLayout)convertView.findViewById(R.id.shop_car_operation_ll);//操作按钮
		viewHolder.shop_car_dishlist_ll = (LinearLayout)convertView.findViewById(R.id.shop_car_dishlist_ll);//菜名列表
		return viewHolder;
	}
	
	public class ViewHolder{
		public TextView combo_name_tv;//套餐名称
		public TextView shop_car_dish_details;//商品明细
		public ImageView send_icon;//送饭图标
		public TextView combo_num_tv;//份数
		public TextView combo_price_tv;//价格
		public ImageView shop_car_delete_pic;//删除按钮
		public ImageView shop_car_minus;//－号
		public ImageView shop_car_add;//＋号
		public LinearLayout shop_car_operation_ll;//操作
		public LinearLayout shop_car_dishlist_ll;//菜明细
	}

}

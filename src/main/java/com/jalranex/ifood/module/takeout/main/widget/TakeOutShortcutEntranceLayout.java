/*
 * A vertical LinearLayout that adds one full-width child view per shortcut item of its adapter. A
 * click on a row reports that row's url and a cart JSON string to an OnShortcutClickListener. The
 * bean field is shared state: each click sets it to that row's bean right before toJson reads it.
 * setAdapter must run before updateAdapter, which appends rows from the adapter setAdapter stored.
 */
package com.jalranex.ifood.module.takeout.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainShortcutEntranceAdapter;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainShortcutEntranceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOutShortcutEntranceLayout extends LinearLayout{

	
	
	private TakeOutMainShortcutEntranceAdapter shortcutEntranceAdapter;
	/**
	 * The bean toJson reads; after setAdapter's loop it points at the last item until a click
	 * replaces it.
	 */
	private TakeOutMainShortcutEntranceBean takeOutMainShortcutEntranceBean;
	
	
	private OnShortcutClickListener onShortcutClickListener;
	
	
	public interface OnShortcutClickListener {

		/**
		 * A listener for the main shortcut click.
		 */
		void onShortcutChange(String url, String carJson);
	}
	

	/**
	 * Must be called before any row is clicked, since onClick calls the listener without a null
	 * check.
	 */
	public void setOnShortcutClickListenter(
			OnShortcutClickListener onShortcutClickListener) {
		this.onShortcutClickListener = onShortcutClickListener;
	}
	
	public TakeOutShortcutEntranceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	
	
	public void setAdapter(TakeOutMainShortcutEntranceAdapter adapter) {  
		shortcutEntranceAdapter = adapter;
		
        // Views already present are kept, so each call appends one more row per item.
        for(int i = 0; i < adapter.getCount(); ++i){
        	final TakeOutMainShortcutEntranceBean bean = (TakeOutMainShortcutEntranceBean) adapter.getItem(i);
        	takeOutMainShortcutEntranceBean = bean;
        	
            // No convertView is passed, so each row asks the adapter for its own view, which then
            // stays attached as a child.
            View item = adapter.getView(i, null, null);
            item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Sets the field back to this row's bean, since it may point at another row by
					// now.
					takeOutMainShortcutEntranceBean = bean;
					onShortcutClickListener.onShortcutChange(takeOutMainShortcutEntranceBean.getShortcutUrl(), toJson());
					
					
				}
			});
           
            setOrientation(LinearLayout.VERTICAL);
            addView(item, new android.widget.LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
	} 


	public void updateAdapter(TakeOutMainShortcutEntranceAdapter adapter, int paginationTime){
		
		// paginationTime is taken as the count of rows already shown: with 10 shown and the stored
		// adapter now holding 15 items, rows 10 to 14 are appended.
		for(int i = paginationTime; i < shortcutEntranceAdapter.getCount(); ++i){
        	final TakeOutMainShortcutEntranceBean bean = (TakeOutMainShortcutEntranceBean) shortcutEntranceAdapter.getItem(i);
        	takeOutMainShortcutEntranceBean = bean;
        	
            View item = shortcutEntranceAdapter.getView(i, null, null);
            item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					takeOutMainShortcutEntranceBean = bean;
					onShortcutClickListener.onShortcutChange(takeOutMainShortcutEntranceBean.getShortcutUrl(), toJson());
					
					
				}
			});
           
            setOrientation(LinearLayout.VERTICAL);
            addView(item, new android.widget.LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
	}
	

	
	
	/**
	 * Builds
	 * {"carJson":[{"packageList":[{"dishId","num":"1","dishName"}],"num":"1","isDaBao":"0","dishId"}]}
	 * from the current bean, one package holding one dish; keys with null values are left out by
	 * fastjson.
	 */
	private String toJson() {
		Map<String, Object> carJson = new HashMap<String, Object>();
		List<Map<String, Object>> carJsonList = new ArrayList<Map<String, Object>>();
		
		
		
		Map<String, Object> packages = new HashMap<String, Object>();
		
		List<Map<String, Object>> packageList = new ArrayList<Map<String, Object>>();
		Map<String, Object> dish = new HashMap<String, Object>();
		
			dish.put("dishId", takeOutMainShortcutEntranceBean.getDishId());
			dish.put("num", "1");
			dish.put("dishName", takeOutMainShortcutEntranceBean.getDishName());

		packageList.add(dish);
		
		packages.put("packageList", packageList);
		packages.put("num", "1");
		packages.put("isDaBao", "0");
		packages.put("dishId", takeOutMainShortcutEntranceBean.getDishId());


				carJsonList.add(packages);
		
		
		
		carJson.put("carJson", carJsonList);
		
        return JSONArray.toJSONString(carJson);
	}
	
	
}

/*
 * Lays out hot-seller brand views side by side in a horizontal row, one per adapter item, and
 * opens the dish screen for the tapped brand. The timeFrameId field is read only when a view is
 * clicked, so a value set after setAdapter still reaches the screen.
 */
package com.jalranex.ifood.module.takeout.brand.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.module.takeout.brand.adapter.BrandGalleryAdapter;
import com.jalranex.ifood.module.takeout.brand.bean.HotSellerBean;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;

public class BrandGallaryLayout extends LinearLayout {

	private BrandGalleryAdapter adapter;
	private String timeFrameId;
	private Context context;
	
	public String getTimeFrameId() {
		return timeFrameId;
	}


	public void setTimeFrameId(String timeFrameId) {
		this.timeFrameId = timeFrameId;
	}


	public BrandGallaryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}
	

	public void setAdapter(BrandGalleryAdapter adapter) {
		this.adapter = adapter;
		// Each call appends views for every item without removing earlier children, so calling it
		// twice shows each brand twice.
		for (int i = 0; i < adapter.getCount(); i++) {
			final HotSellerBean hotSellerBean = (HotSellerBean) adapter.getItem(i);
			View view = adapter.getView(i, null, null);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,TakeOutDishActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("brandId", hotSellerBean.getBrandId());
					bundle.putString("brandName", hotSellerBean.getBrandName());
					bundle.putString("timeFrameId",timeFrameId);
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				}
			});
			setOrientation(LinearLayout.HORIZONTAL);
			CustomUnitUtil customUnitUtil = new CustomUnitUtil();
			// Width is a third of getScreenWidthScale(context, 100) and height is that value over
			// 2.5, cast down; for 900 that gives 300 by 360.
			android.widget.LinearLayout.LayoutParams linearParams =new  android.widget.LinearLayout.LayoutParams(customUnitUtil.getScreenWidthScale(context, 100)/3, 
					(int)(customUnitUtil.getScreenWidthScale(context, 100)/2.5));
			// The 15 side margins are raw pixels, not scaled to screen density.
			linearParams.setMargins(15, 0, 15, 0);
			this.addView(view,linearParams);
		}
	}

}

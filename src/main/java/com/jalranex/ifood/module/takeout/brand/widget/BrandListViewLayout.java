/*
 * Stacks brand list entries vertically and lets more be appended as later pages arrive. A tap on
 * an open brand goes to the dish screen when user info is present, otherwise to the login screen
 * with the same brand extras plus a type of 1; a tap on a closed brand shows a toast instead.
 */
package com.jalranex.ifood.module.takeout.brand.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.brand.adapter.BrandListViewAdapter;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;

public class BrandListViewLayout extends LinearLayout {

	private BrandListViewAdapter adapter;
	private String timeFrameId;
	private Context context;

	public String getTimeFrameId() {
		return timeFrameId;
	}

	public void setTimeFrameId(String timeFrameId) {
		this.timeFrameId = timeFrameId;
	}

	public BrandListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The initial fill adds the views through updateAdapter, so they get the same open-or-login
	 * check as the views added later.
	 */
	public void setAdapter(BrandListViewAdapter adapter) {
		this.adapter = adapter;
		updateAdapter(adapter, 0);
	}

	// Appends views for the stored adapter's items from the given index on
	public void updateAdapter(BrandListViewAdapter listViewAdapter,
			int currentListSize) {
		// Reads the adapter field set by setAdapter, not the listViewAdapter argument. If 10 views
		// exist and the adapter now holds 15 items, passing 10 adds items 10 to 14, while passing
		// 0 again would duplicate every entry.
		for (int i = currentListSize; i < adapter.getCount(); i++) {

			final BrandInfoBean brandInfoBean = (BrandInfoBean) adapter.getItem(i);
			View view = adapter.getView(i, null, null);
			view.setPadding(10, 0, 10, 0);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(brandInfoBean !=null && brandInfoBean.getIsOpen()!=null && !brandInfoBean.getIsOpen().equals("")	&& brandInfoBean.getIsOpen().equals("true")){
						
						// initUserInfo gets one chance to fill loginResponseBean before the second
						// check decides between the login and dish screens.
						if(LoginModel.loginResponseBean==null){
							LoginModel.initUserInfo(context);
						}
						if(LoginModel.loginResponseBean==null){
							Intent intent = new Intent(context,LoginActivity.class);
							Bundle bundle = new Bundle();
							// The brand extras match the dish-screen branch, with type 1 added.
							bundle.putInt("type", 1);
							bundle.putString("brandId", brandInfoBean.getBrandId());
							bundle.putString("brandName", brandInfoBean.getBrandName());
							bundle.putString("timeFrameId",timeFrameId);
							intent.putExtras(bundle);
							context.startActivity(intent);

						}else{
							Intent intent = new Intent(context,TakeOutDishActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("brandId", brandInfoBean.getBrandId());
							bundle.putString("brandName", brandInfoBean.getBrandName());
							bundle.putString("timeFrameId",timeFrameId);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
						
					}else{
						// Also reached when the bean itself is null.
						Toast toast = Toast.makeText(context, "店家暂停营业", Toast.LENGTH_LONG);
						toast.show();
					}
					

				}
			});
			setOrientation(VERTICAL);
			this.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}
	
	

}

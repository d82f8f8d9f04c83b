/*
 * A vertical LinearLayout that adds one full-width view per recommended dish. A click opens either
 * the login screen or the order form, and both get a cart JSON for that dish from
 * TakeOutMainModel.toJson. updateAdapter appends rows from paginationTime on, reading the adapter
 * stored by setAdapter, so setAdapter must run first.
 */
package com.jalranex.ifood.module.takeout.main.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainTodayRecommendAdapter;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;
import com.jalranex.ifood.module.takeout.main.model.TakeOutMainModel;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutOrderFormActivity;

public class TakeOutTodayRecommendLayout extends LinearLayout{

	
	
	private Context context;
	private TakeOutMainTodayRecommendAdapter todayRecommendAdapter;
	

	
	
	
	public TakeOutTodayRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}
	
	
	public void setAdapter(TakeOutMainTodayRecommendAdapter adapter) {  
		todayRecommendAdapter = adapter;
		
        for(int i = 0; i < adapter.getCount(); ++i){
        	// Captured as final so that each row's listener sends its own dish.
        	final TakeOutMainTodayRecommendBean takeOutMainTodayRecommendBean = (TakeOutMainTodayRecommendBean) adapter.getItem(i);
        	
            View item = adapter.getView(i, null, null);
            item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// With no user in memory, initUserInfo gets one attempt, and the second check
					// picks the screen from its outcome.
					if (LoginModel.loginResponseBean == null) {
						LoginModel.initUserInfo(context);
					}
					if (LoginModel.loginResponseBean == null) {
						// The login screen receives type 2 and the same cart JSON that the order
						// form would get.
						Intent intent = new Intent(context, LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", 2);
						bundle.putString("carJson", TakeOutMainModel.getInstance().toJson(takeOutMainTodayRecommendBean));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						// A logged-in user goes straight to the order form with orderType 1.
						Intent intent = new Intent(context, TakeOutOrderFormActivity.class); 
						Bundle bundle = new Bundle();  
						bundle.putInt("orderType", 1);
						bundle.putString("carJson", TakeOutMainModel.getInstance().toJson(takeOutMainTodayRecommendBean));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					
					
				}
			});
           
            setOrientation(LinearLayout.VERTICAL);
            addView(item, new android.widget.LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
	} 
	
	public void updateAdapter(TakeOutMainTodayRecommendAdapter adapter, int paginationTime){

		// paginationTime is taken as the count of rows already shown: with 8 shown and 12 items
		// now in the stored adapter, rows 8 to 11 are appended.
		for(int i = paginationTime; i < todayRecommendAdapter.getCount(); ++i){
			final TakeOutMainTodayRecommendBean bean = (TakeOutMainTodayRecommendBean) todayRecommendAdapter.getItem(i);

			View item = todayRecommendAdapter.getView(i, null, null);

			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


				}
			});

			setOrientation(LinearLayout.VERTICAL);
			addView(item, new android.widget.LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	

	
}

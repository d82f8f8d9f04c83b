/*
 * A LinearLayout that inflates layout_main_time_frame into itself, exposes its HorizontalListView
 * and sets the list's height. The one-argument constructor sets a quarter of the screen width, the
 * int constructor sets the given height. Both first delegate to the attribute constructor, which
 * inflates the views and finds the list that the sizing needs.
 */
package com.jalranex.ifood.module.takeout.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.view.HorizontalListView;

public class MainTimeFrameLayout extends LinearLayout {
	
	private Context context;
	private LayoutInflater inflater;
	public HorizontalListView timeFrameList;

	
	public MainTimeFrameLayout(Context context){
		
		this(context,null);
		initListHeight();
	}
	
	public MainTimeFrameLayout(Context context,int height){
		
		this(context,null);
		initListHeight(height);
	}
	
	public MainTimeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		setUpViews();
	}

	
	

	private void setUpViews() {
		inflater.inflate(R.layout.layout_main_time_frame, this);
		
		timeFrameList = (HorizontalListView) findViewById(R.id.time_frame_list);

	}

	public void initListHeight() {
		// The cast assumes the list's parent in the inflated layout is a LinearLayout.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) timeFrameList
				.getLayoutParams();
		int width = UtilUnit.getScreenWidth(context);
		// A screen width of 0 falls back to 800, which gives a height of 200.
		if (width == 0) {
			width = 800;
		}
		params.height = width / 4;
		timeFrameList.setLayoutParams(params);
		
	}
	
	public void initListHeight(int height) {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) timeFrameList
				.getLayoutParams();
		params.height = height;
		timeFrameList.setLayoutParams(params);
		
	}
	
	/**
	 * Pads the list, not this layout, by 5dp on the left and right.
	 */
	public void setPadding(){
		timeFrameList.setPadding(UtilUnit.dp2px(context, 5), 0,
				UtilUnit.dp2px(context, 5), 0);
	}
	
	



	

}

/*
 * Lays out every item of a MallGoodRecommendAdapter side by side in a horizontal LinearLayout
 * instead of a scrolling list. setAdapter asks the adapter for each row view and wraps it in a
 * click handler that passes that row's MallGoodsBean to the registered listener. Set the listener
 * before any row can be tapped.
 */
package com.jalranex.ifood.module.mall.recommend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.recommend.adapter.MallGoodRecommendAdapter;

public class MallRecommendGoodsLoyout extends LinearLayout {
	
	private Context context;
	private OnMallRecommendGoodsClickListener onMallRecommendGoodsClickListener;

	public MallRecommendGoodsLoyout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setOnMallRecommendGoodsClickListenter(OnMallRecommendGoodsClickListener onMallRecommendGoodsClickListener){
		this.onMallRecommendGoodsClickListener = onMallRecommendGoodsClickListener;
	}
	
	/**
	 * Views are appended on each call, and earlier children are not removed.
	 */
	public void setAdapter(MallGoodRecommendAdapter adapter){
		for(int i = 0 ;i < adapter.getCount();i++){
			final MallGoodsBean mallGoodsBean = (MallGoodsBean)adapter.getItem(i);
			// A null convertView and a null parent make the adapter inflate a fresh row for every
			// item, so no row is recycled.
			View view = adapter.getView(i, null, null);
			view.setPadding(10, 0, 10, 0);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The final local captured in each iteration makes every click report its own
					// item.
					onMallRecommendGoodsClickListener.onMallRecommendGoodChange(mallGoodsBean);
				}
			});
			setOrientation(HORIZONTAL);
			CustomUnitUtil customUnitUtil = new CustomUnitUtil();
			// Each child is two sevenths as wide as the value getScreenWidthScale returns for 100,
			// and wraps its content in height.
			addView(view,new LinearLayout.LayoutParams((customUnitUtil.getScreenWidthScale(context,100) * 2)/7,LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	public interface OnMallRecommendGoodsClickListener{
		public void onMallRecommendGoodChange(MallGoodsBean mallGoodsBean);
	}

}

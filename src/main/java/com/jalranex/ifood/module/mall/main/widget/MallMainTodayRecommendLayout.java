/*
 * Vertical LinearLayout that expands a MallMainTodayRecommendAdapter into one fresh child view per
 * goods item and reports a tap as that row's MallGoodsBean. setAdapter adds every item, and
 * updateAdapter appends items from startIndex onward. Existing children are never removed, so
 * repeated setAdapter calls duplicate rows.
 */
package com.jalranex.ifood.module.mall.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.main.adapter.MallMainTodayRecommendAdapter;

public class MallMainTodayRecommendLayout extends LinearLayout {
	/**
	 * Kept so that updateAdapter can read items that the adapter gains later.
	 */
	private MallMainTodayRecommendAdapter todayRecommendAdapter;
	private OnGoodsImgClickListener onGoodsImgClickListener;
	public interface OnGoodsImgClickListener{
		void onGoodsImgClicke(MallGoodsBean goodsBean);
	}
	public void setOnGoodsImgClickListener(OnGoodsImgClickListener onGoodsImgClickListener){
		this.onGoodsImgClickListener=onGoodsImgClickListener;
	}

	public MallMainTodayRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setAdapter(MallMainTodayRecommendAdapter todayRecommendAdapter) {
		this.todayRecommendAdapter = todayRecommendAdapter;
		for (int i = 0; i < todayRecommendAdapter.getCount(); i++) {
			// The bean is fetched once when the row is built, and the click passes that object
			// rather than looking up the position again.
			final MallGoodsBean goodsBean = (MallGoodsBean) todayRecommendAdapter.getItem(i);
			View item = todayRecommendAdapter.getView(i, null, null);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Called without a null check, so setOnGoodsImgClickListener must be called
					// before the first tap.
					onGoodsImgClickListener.onGoodsImgClicke(goodsBean);
				}
			});
			setOrientation(VERTICAL);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Reads from the adapter stored by setAdapter, so setAdapter must run first; with startIndex
	 * 20 and 30 items, rows 20 to 29 are appended.
	 */
	public void updateAdapter(MallMainTodayRecommendAdapter listViewAdapter,
			int startIndex) {
		for (int i = startIndex; i < todayRecommendAdapter.getCount(); i++) {
			final MallGoodsBean goodsBean = (MallGoodsBean) todayRecommendAdapter.getItem(i);
			View item = todayRecommendAdapter.getView(i, null, null);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			setOrientation(VERTICAL);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

}

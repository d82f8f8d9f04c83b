/*
 * Horizontal LinearLayout that expands a MallMainTimeFrameAdapter into one child per item. Each
 * child's width is a quarter of a scaled screen width, and a tap hands that item's
 * MallMainTimeFrameBean to the registered listener. The context from the constructor is kept only
 * for that width calculation.
 */
package com.jalranex.ifood.module.mall.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.module.mall.main.adapter.MallMainTimeFrameAdapter;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;

public class MallMainTimeFrameLayout extends LinearLayout {
	private MallMainTimeFrameAdapter adapter;
	private OnTimeFrameClickListener onTimeFrameClickListener;
	private Context context;
	public interface OnTimeFrameClickListener{
		void onTimeFrameChange(MallMainTimeFrameBean mallMainTimeFrameBean);
	}
	public void setOnTimeFrameClickListenter(OnTimeFrameClickListener onTimeFrameClickListener){
		this.onTimeFrameClickListener=onTimeFrameClickListener;
	}

	public MallMainTimeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;

	}

	public void setAdapter(MallMainTimeFrameAdapter mallMainTimeFrameAdapter) {
		adapter = mallMainTimeFrameAdapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, null);
			// The side padding is in raw pixels, not dp, so it looks narrower on dense screens.
			item.setPadding(10, 0, 10, 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called without a null check, so setOnTimeFrameClickListenter
					// must be called before the first tap.
					onTimeFrameClickListener.onTimeFrameChange((MallMainTimeFrameBean)adapter.getItem(position));
				}
			});
			setOrientation(HORIZONTAL);
			CustomUnitUtil customUnitUtil = new CustomUnitUtil();
			// The width is getScreenWidthScale(context, 100) divided by 4 with integer division;
			// if that call returned 1080, each item would be 270 px wide, and a fifth item would
			// extend past that width.
			int screenWidthScale = customUnitUtil.getScreenWidthScale(context, 100)/4;
			addView(item, new LayoutParams(screenWidthScale,LayoutParams.WRAP_CONTENT));
		}
	}

	
}

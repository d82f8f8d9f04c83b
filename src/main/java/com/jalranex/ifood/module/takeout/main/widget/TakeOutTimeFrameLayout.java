/*
 * A horizontal LinearLayout that adds one view per time frame item of its adapter and, on a click,
 * hands that item's bean to an OnTimeFrameClickListener.
 */
package com.jalranex.ifood.module.takeout.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainTimeFrameAdapter;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;

public class TakeOutTimeFrameLayout extends LinearLayout{

	
	
	private TakeOutMainTimeFrameAdapter TFadapter;
	
	private OnTimeFrameClickListener onTimeFrameClickListener;
	private Context context;
	
	public interface OnTimeFrameClickListener {

		/**
		 * A listener for the main time frame click.
		 */
		void onTimeFrameChange(TakeOutMainTimeFrameBean timeFrameMainBean);
	}
	

	public void setOnTimeFrameClickListenter(
			OnTimeFrameClickListener onTimeFrameClickListener) {
		this.onTimeFrameClickListener = onTimeFrameClickListener;
	}
	
	public TakeOutTimeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	
	
	public void setAdapter(TakeOutMainTimeFrameAdapter adapter) {
		TFadapter = adapter;
        for(int i = 0; i < adapter.getCount(); ++i){

            final int position = i;
            View item = adapter.getView(i, null, null);
            
            // The padding is in raw pixels, 10 on each side, not dp.
            item.setPadding(10, 0, 10, 0);

            item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The bean is looked up at click time by the captured position in the adapter
					// stored by the latest setAdapter call; the listener must be set by then, as
					// it is called without a null check.
					onTimeFrameClickListener.onTimeFrameChange((TakeOutMainTimeFrameBean) TFadapter.getItem(position));
				}
			});
            setOrientation(LinearLayout.HORIZONTAL);
            
            CustomUnitUtil customUnitUtil = new CustomUnitUtil();
            // Each item is a quarter of the value getScreenWidthScale gives for 100, so four items
            // share that width; existing children are kept, so repeated calls append.
            addView(item, new android.widget.LinearLayout.LayoutParams(customUnitUtil.getScreenWidthScale(context, 100) / 4, 
                    LayoutParams.WRAP_CONTENT));
        }
	} 



}

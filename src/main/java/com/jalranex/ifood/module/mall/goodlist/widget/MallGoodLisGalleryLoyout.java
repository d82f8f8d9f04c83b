/*
 * Shows the hot-seller items of a MallGoodLisGalleryAdapter as a horizontal row of fixed-size
 * child views. setAdapter asks the adapter for one view per item, passing no view to recycle and
 * no parent. It appends each view with a size derived from CustomUnitUtil's screen-width scale.
 */
package com.jalranex.ifood.module.mall.goodlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.module.mall.goodlist.adapter.MallGoodLisGalleryAdapter;
import com.jalranex.ifood.module.mall.goodlist.bean.MallHotSellerBean;

public class MallGoodLisGalleryLoyout extends LinearLayout {
    private Context context;
    private MallGoodLisGalleryAdapter adapter;

    public MallGoodLisGalleryLoyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(MallGoodLisGalleryAdapter adapter) {
        this.adapter = adapter;
        // Children already in the layout are kept, so a second call appends another row. An empty
        // adapter adds nothing and leaves the orientation unchanged.
        for (int i = 0; i < adapter.getCount(); i++) {
            final MallHotSellerBean mallHotSellerBean = (MallHotSellerBean) adapter.getItem(i);
            final View view = adapter.getView(i, null, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            setOrientation(LinearLayout.HORIZONTAL);
            CustomUnitUtil customUnitUtil = new CustomUnitUtil();
            // Width is a third of the scale value and height is the value divided by 2.5, cut to
            // int: a scale of 1080 gives 360 by 432.
            final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(customUnitUtil.getScreenWidthScale(context,100)/3, (int) (customUnitUtil.getScreenWidthScale(context,100)/2.5));
            linearParams.setMargins(15, 0, 15, 0);
            addView(view, linearParams);
        }
    }
}

/*
 * Stacks one child view per item of a MallGoodLisViewAdapter in a vertical column, building every
 * view at once instead of recycling them. setAdapter adds views for all items from index zero.
 * updateAdapter adds them only from a given index, so after items are appended to the adapter only
 * the new rows are built. Neither method removes children already present, and each row gets 10 px
 * of horizontal padding and wrap-content size.
 */
package com.jalranex.ifood.module.mall.goodlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalranex.ifood.module.mall.goodlist.adapter.MallGoodLisViewAdapter;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.goodlist.interfaces.OnShoppingCartNumAddListener;

public class MallGoodListViewLoyout extends LinearLayout {
    private Context context;
    private MallGoodLisViewAdapter adapter;
    private OnShoppingCartNumAddListener onShoppingCartNumAddListener;

    public void setOnShoppingCartNumAddListener(OnShoppingCartNumAddListener onShoppingCartNumAddListener) {
        this.onShoppingCartNumAddListener = onShoppingCartNumAddListener;
    }

    public MallGoodListViewLoyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(MallGoodLisViewAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            final MallGoodsBean mallHotSellerBean = (MallGoodsBean) adapter.getItem(i);
            final View view = adapter.getView(i, null, null);
            view.setPadding(10,0,10,0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            setOrientation(LinearLayout.VERTICAL);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void updateAdapter(MallGoodLisViewAdapter adapter, int startInex) {
        // startInex should equal the number of rows already shown. With 10 rows and an adapter now
        // holding 15 items, passing 10 adds rows 10 to 14, and a start at or past getCount adds
        // nothing.
        for (int i = startInex; i < adapter.getCount(); i++) {
            final MallGoodsBean mallHotSellerBean = (MallGoodsBean) adapter.getItem(i);
            final View view = adapter.getView(i, null, null);
            view.setPadding(10,0,10,0);
            // Copied into a final local so the click listener can put the row's adapter position
            // into its toast.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "你点击了我" + position, 2).show();
                }
            });
            setOrientation(LinearLayout.VERTICAL);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

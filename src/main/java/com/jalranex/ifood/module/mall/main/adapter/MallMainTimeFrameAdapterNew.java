/*
 * Binds time-frame entries into square cells whose side is a quarter of the screen width. The
 * width is read once from the display metrics when the adapter is built, and every bind sizes the
 * cell's RelativeLayout to it. The inflater, list, context and image loader come from
 * JpBaseAdapter.
 */
package com.jalranex.ifood.module.mall.main.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;

import java.util.List;

/**
 * 时间
 */
public class MallMainTimeFrameAdapterNew extends JpBaseAdapter<MallMainTimeFrameBean> {
    private int screenWidth;
    public MallMainTimeFrameAdapterNew(Context context, List<MallMainTimeFrameBean> list) {
        super(context, list);
        // Called after super(context, list) because it reads the inherited context field.
        initScreenWidth();
    }

    /**
     * Reads the display's pixel width through the WindowManager; it runs only from the
     * constructor, so a later rotation is not picked up.
     */
    private void initScreenWidth() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth=outMetrics.widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_main_time_frame, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mall_main_time_frame_img_item = (ImageView) convertView.findViewById(R.id.mall_main_time_frame_img_item);
            viewHolder.mall_main_time_frame_name_item = (TextView) convertView.findViewById(R.id.mall_main_time_frame_name_item);
            viewHolder.timeFrameRl = (RelativeLayout) convertView.findViewById(R.id.time_frame_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Also skips null entries; a null list or null element leaves the recycled cell's old
        // content.
        if (list != null && list.get(position) != null) {
            MallMainTimeFrameBean mallMainTimeFrameBean = list.get(position);
            imageLoader.displayImage(mallMainTimeFrameBean.getTimeFramePic(), viewHolder.mall_main_time_frame_img_item,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.time_frame_placeholder));
            viewHolder.mall_main_time_frame_name_item.setText(mallMainTimeFrameBean.getTimeFrameName());

            // The cast requires time_frame_rl's parent in the layout to be a LinearLayout;
            // otherwise a ClassCastException is thrown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.timeFrameRl.getLayoutParams();
            if (screenWidth > 0) {
                // Integer division gives a square cell, e.g. a 1080 px wide screen gives 270 x
                // 270; a width of 0 leaves the XML size unchanged.
                params.width = screenWidth / 4;
                params.height = screenWidth / 4;
            }
            viewHolder.timeFrameRl.setLayoutParams(params);
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView mall_main_time_frame_img_item;
        private TextView mall_main_time_frame_name_item;
        public RelativeLayout timeFrameRl;
    }
}

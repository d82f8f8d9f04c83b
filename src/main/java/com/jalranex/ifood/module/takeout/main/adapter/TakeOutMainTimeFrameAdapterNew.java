/*
 * Shows time-frame entries as square cells, each a quarter of the screen wide. The constructor
 * hands the list to JpBaseAdapter and measures the display width once. getView reuses rows through
 * a ViewHolder tag, loads the picture with the inherited imageLoader and sets the name. It then
 * resizes the cell's RelativeLayout to the quarter-width square.
 */
package com.jalranex.ifood.module.takeout.main.adapter;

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
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;

import java.util.List;

public class TakeOutMainTimeFrameAdapterNew extends JpBaseAdapter<TakeOutMainTimeFrameBean> {

    public TakeOutMainTimeFrameAdapterNew(Context context, List<TakeOutMainTimeFrameBean> list) {
        super(context, list);
        // The width is measured only here, so a later rotation or window resize is not reflected
        // until a new adapter is built.
        initScreenWidth();
    }

    public class ViewHolder {
        private ImageView take_out_main_time_frame_img_item;
        private TextView take_out_main_time_frame_name_item;
        public RelativeLayout timeFrameRl;
    }

    /**
     * Full display width in pixels, filled by initScreenWidth.
     */
    private int screenWidth;

    private void initScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        // getMetrics fills the passed DisplayMetrics in place, and widthPixels is read from it
        // afterwards.
        wm.getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the root layout params that fit
            // the list, without adding the row to it.
            convertView = inflater.inflate(R.layout.item_take_out_main_time_frame, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.take_out_main_time_frame_img_item = (ImageView) convertView.findViewById(R.id.take_out_main_time_frame_img_item);
            viewHolder.take_out_main_time_frame_name_item = (TextView) convertView.findViewById(R.id.take_out_main_time_frame_name_item);
            viewHolder.timeFrameRl = (RelativeLayout) convertView.findViewById(R.id.time_frame_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null bean is skipped, so a recycled row keeps what it showed before.
        if (list != null && list.get(position) != null) {
            TakeOutMainTimeFrameBean takeOutMainTimeFrameBean = list.get(position);
            imageLoader.displayImage(takeOutMainTimeFrameBean.getTimeFramePic(), viewHolder.take_out_main_time_frame_img_item, ImageOptions.normalImageDiaplayOptions(R.drawable.time_frame_placeholder));
            viewHolder.take_out_main_time_frame_name_item.setText(takeOutMainTimeFrameBean.getTimeFrameName());
            // The cast requires the cell's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.timeFrameRl.getLayoutParams();
            // The size is changed only when a width was measured; otherwise the layout's own size
            // stays.
            if (screenWidth > 0) {
                // On a 1080 px wide screen each cell becomes 270 × 270, so four fit across.
                params.width = screenWidth / 4;
                params.height = screenWidth / 4;
            }
            // Setting the params back is what asks the view to lay itself out at the new size.
            viewHolder.timeFrameRl.setLayoutParams(params);
        }
        return convertView;
    }

}

/*
 * Binds time-frame entries, each an image with a name, into the rows of a list adapter. addList
 * appends beans and refreshes the view. getView inflates a row only when no recycled view is
 * given, caches its two child views in a ViewHolder tag, then calls setContentView. setContentView
 * loads the picture through the lazily fetched ImageLoader singleton and sets the name text. The
 * bean list is private and only addList changes it, so items only accumulate.
 */
package com.jalranex.ifood.module.takeout.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TakeOutMainTimeFrameAdapter extends BaseAdapter {
    public class ViewHolder {
        /**
         * Both fields are private, yet the enclosing adapter can still read and write them because
         * ViewHolder is an inner class.
         */
        private ImageView take_out_main_time_frame_img_item;
        private TextView take_out_main_time_frame_name_item;
    }

    private Context                             context;
    /**
     * Starts empty so getCount is 0 until addList runs.
     */
    private List<TakeOutMainTimeFrameBean> getTakeOutMainTimeFrameBeans = new ArrayList<TakeOutMainTimeFrameBean>();
    private ImageLoader                         imageLoader;
    private LayoutInflater                      mInflater;

    public TakeOutMainTimeFrameAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addList(List<TakeOutMainTimeFrameBean> getTakeOutMainTimeFrameBeans) {
        // The parameter shadows the field, so this. is what targets the adapter's own list.
        this.getTakeOutMainTimeFrameBeans.addAll(getTakeOutMainTimeFrameBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return getTakeOutMainTimeFrameBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return getTakeOutMainTimeFrameBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the children only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            // With a null parent, the root's layout_ attributes are not resolved against the list.
            convertView = mInflater.inflate(R.layout.take_out_main_time_frame_view, null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.take_out_main_time_frame_img_item = (ImageView) convertView.findViewById(R.id.take_out_main_time_frame_img_item);
        viewHolder.take_out_main_time_frame_name_item = (TextView) convertView.findViewById(R.id.take_out_main_time_frame_name_item);
        return viewHolder;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        // The size check skips binding when the list is empty; otherwise position is expected to
        // lie within getCount.
        if (getTakeOutMainTimeFrameBeans != null && getTakeOutMainTimeFrameBeans.size() > 0) {
            TakeOutMainTimeFrameBean takeOutMainTimeFrameBean = getTakeOutMainTimeFrameBeans.get(position);
            // The singleton is fetched once, on the first bind.
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // The picture is loaded with display options built around the time-frame placeholder
            // drawable.
            imageLoader.displayImage(takeOutMainTimeFrameBean.getTimeFramePic(), viewHolder.take_out_main_time_frame_img_item, ImageOptions.normalImageDiaplayOptions(R.drawable.time_frame_placeholder));
            viewHolder.take_out_main_time_frame_name_item.setText(takeOutMainTimeFrameBean.getTimeFrameName());

        }

    }
}

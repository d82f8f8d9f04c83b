/*
 * Binds time-frame entries, each an image and a name, into rows built from the
 * mall_main_time_frame_view layout. Rows are inflated once and their child views cached in a
 * ViewHolder tag, so later calls only rebind content. The image loader singleton is fetched on the
 * first bind.
 */
package com.jalranex.ifood.module.mall.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MallMainTimeFrameAdapter extends BaseAdapter {
    private List<MallMainTimeFrameBean> mallTimeFrameBeans;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * The list starts empty and grows only through addList.
     */
    public MallMainTimeFrameAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mallTimeFrameBeans = new ArrayList<MallMainTimeFrameBean>();
        this.context = context;
    }

    /**
     * Copies the given entries into the adapter's own list, created in the constructor; the view
     * updates only after notifyDataSetChanged.
     */
    public void addList(List<MallMainTimeFrameBean> mallTimeFrameBeans) {
        this.mallTimeFrameBeans.addAll(mallTimeFrameBeans);
    }

    @Override
    public int getCount() {
        return mallTimeFrameBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mallTimeFrameBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflated with a null parent, so the root element's layout attributes from the XML
            // are not applied.
            view = mInflater.inflate(R.layout.mall_main_time_frame_view, null);
            viewHolder = getViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setContentView(viewHolder, position);
        return view;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        // Guards against an empty list; position is otherwise assumed to lie within the list.
        if (mallTimeFrameBeans != null&&mallTimeFrameBeans.size()>0) {
            MallMainTimeFrameBean mallTimeFrameBean = mallTimeFrameBeans.get(position);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // Loads the entry's picture into the cached ImageView, passing the time-frame
            // placeholder drawable to the display options.
            imageLoader.displayImage(mallTimeFrameBean.getTimeFramePic(), viewHolder.mall_main_time_frame_img_item,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.time_frame_placeholder));
            viewHolder.mall_main_time_frame_name_item.setText(mallTimeFrameBean.getTimeFrameName());
        }
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mall_main_time_frame_img_item = (ImageView) view.findViewById(R.id.mall_main_time_frame_img_item);
        viewHolder.mall_main_time_frame_name_item = (TextView) view.findViewById(R.id.mall_main_time_frame_name_item);
        return viewHolder;
    }

    /**
     * Holds the two child views of one row; its private fields are still reachable from the
     * enclosing adapter.
     */
    public class ViewHolder {
        private ImageView mall_main_time_frame_img_item;
        private TextView mall_main_time_frame_name_item;
    }
}

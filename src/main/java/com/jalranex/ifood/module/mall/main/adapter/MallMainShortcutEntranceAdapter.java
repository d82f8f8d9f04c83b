/*
 * Binds shortcut entries into rows built from the mall_main_shortcut_entrance_view layout for an
 * AdapterView. Entries accumulate through addList. getView inflates a row or reuses a recycled one
 * and keeps the looked-up child views in a ViewHolder stored as the row's tag. setContentView then
 * fills the image, title and status styling for the entry at that position. The image loader is
 * taken from its singleton on the first bind.
 */
package com.jalranex.ifood.module.mall.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mall.main.bean.MallMainShortcutEntranceBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MallMainShortcutEntranceAdapter extends BaseAdapter {
    private List<MallMainShortcutEntranceBean> mallShortcutEntranceBeans;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * Starts with an empty list, so the adapter shows nothing until addList is called.
     */
    public MallMainShortcutEntranceAdapter(Context context) {
        this.mallShortcutEntranceBeans = new ArrayList<MallMainShortcutEntranceBean>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Appends without clearing or redrawing; an attached list view shows the new entries only
     * after notifyDataSetChanged.
     */
    public void addList(List<MallMainShortcutEntranceBean> addList) {
        mallShortcutEntranceBeans.addAll(addList);
    }

    @Override
    public int getCount() {
        return mallShortcutEntranceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mallShortcutEntranceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids shift whenever entries are inserted ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children looked up once; otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.mall_main_shortcut_entrance_view, null);
            viewHolder = getViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setContentView(viewHolder, position);
        return view;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        // Skips binding when the list is empty; otherwise position must lie within its size.
        if (mallShortcutEntranceBeans != null && mallShortcutEntranceBeans.size() > 0) {
            MallMainShortcutEntranceBean mallShortcutEntranceBean = mallShortcutEntranceBeans.get(position);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(mallShortcutEntranceBean.getShortcutPic(), viewHolder.mall_main_shortcut_entrance_iv,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
            // Status 4 gets the first title background and a visible overlay image; any other
            // status gets the second background and hides the overlay. Both branches set both
            // views because a recycled row may still carry the previous entry's state.
            if (mallShortcutEntranceBean.getShortcutStatus() == 4) {
                viewHolder.mall_main_shortcut_entrance_title_ll.setBackgroundResource(R.drawable.mall_main_shortcut_entrance_title_pic1);
                viewHolder.mall_main_shortcut_entrance_qiangguang_iv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mall_main_shortcut_entrance_title_ll.setBackgroundResource(R.drawable.mall_main_shortcut_entrance_title_pic2);
                viewHolder.mall_main_shortcut_entrance_qiangguang_iv.setVisibility(View.GONE);
            }
            viewHolder.mall_main_shortcut_entrance_title.setText(mallShortcutEntranceBean.getShortcutTitle());
        }
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mall_main_shortcut_entrance_title_ll = (LinearLayout) view.findViewById(R.id.mall_main_shortcut_entrance_title_ll);
        viewHolder.mall_main_shortcut_entrance_title = (TextView) view.findViewById(R.id.mall_main_shortcut_entrance_title);
        viewHolder.mall_main_shortcut_entrance_iv = (ImageView) view.findViewById(R.id.mall_main_shortcut_entrance_iv);
        viewHolder.mall_main_shortcut_entrance_qiangguang_iv = (ImageView) view.findViewById(R.id.mall_main_shortcut_entrance_qiangguang_iv);
        return viewHolder;
    }

    /**
     * Caches the four child views of one row so they are looked up only when the row is first
     * inflated.
     */
    public class ViewHolder {
        public LinearLayout mall_main_shortcut_entrance_title_ll;
        public TextView mall_main_shortcut_entrance_title;
        public ImageView mall_main_shortcut_entrance_iv;
        public ImageView mall_main_shortcut_entrance_qiangguang_iv;
    }
}

/*
 * Backs a list or grid of shortcut-entrance images. Each row is inflated once and its ImageView is
 * cached in a ViewHolder tag; on every bind, setContentView loads that bean's picture through the
 * ImageLoader singleton. Data arrives through addList, which appends, or through setList, which
 * swaps in the caller's list. Both call notifyDataSetChanged so the view redraws.
 */
package com.jalranex.ifood.module.takeout.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainShortcutEntranceBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TakeOutMainShortcutEntranceAdapter extends BaseAdapter {
    /**
     * Caches the row's image view so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView take_out_main_shortcut_entrance_iv;
    }

    /**
     * Starts empty, so getCount returns 0 before any list is supplied.
     */
    private List<TakeOutMainShortcutEntranceBean> getTakeOutMainShortcutEntranceBeans = new ArrayList<TakeOutMainShortcutEntranceBean>();
    private Context                               context;
    private LayoutInflater                        mInflater;
    private ImageLoader                           imageLoader;

    public TakeOutMainShortcutEntranceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addList(List<TakeOutMainShortcutEntranceBean> addList) {
        // Appends rather than replacing: passing the same list twice shows its items twice.
        getTakeOutMainShortcutEntranceBeans.addAll(addList);
        notifyDataSetChanged();
    }

    public void setList(List<TakeOutMainShortcutEntranceBean> addList) {
        // Keeps the caller's own list object, so later addList calls append into that list; a null
        // passed here would make getCount throw.
        getTakeOutMainShortcutEntranceBeans = addList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getTakeOutMainShortcutEntranceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return getTakeOutMainShortcutEntranceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and tagged; a recycled row already carries its ViewHolder
        // in the tag.
        if (convertView == null) {
            // With a null parent, the root's layout_ attributes are not resolved against the list.
            convertView = mInflater.inflate(R.layout.take_out_main_shortcut_entrance_view, null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        if (getTakeOutMainShortcutEntranceBeans != null && getTakeOutMainShortcutEntranceBeans.size() > 0) {
            TakeOutMainShortcutEntranceBean takeOutMainShortcutEntranceBean = getTakeOutMainShortcutEntranceBeans.get(position);
            // The loader singleton is fetched on the first bind and kept for later rows.
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(takeOutMainShortcutEntranceBean.getShortcutPic(), viewHolder.take_out_main_shortcut_entrance_iv,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.take_out_main_shortcut_entrance_iv = (ImageView) convertView.findViewById(R.id.take_out_main_shortcut_entrance_iv);
        return viewHolder;
    }
}

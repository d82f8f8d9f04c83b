/*
 * Binds ShortcutChild entries into shortcut rows, using the inflater, list and image loader
 * inherited from JpBaseAdapter. Each row shows the entry's image. It adds an overlay when the
 * status is 4 and a start-time label when the status is 1. The two checks are independent, so at
 * most one of them applies to a given status.
 */
package com.jalranex.ifood.module.mall.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.mall.main.bean.ShortcutChild;

import java.util.List;

public class MallMainShortcutEntranceAdapterNew extends JpBaseAdapter<ShortcutChild> {

    public MallMainShortcutEntranceAdapterNew(Context context, List<ShortcutChild> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflates against the parent without attaching, so the root's layout attributes from
            // the XML are kept.
            convertView = inflater.inflate(R.layout.mall_main_shortcut_entrance_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mall_main_shortcut_entrance_iv = (ImageView) convertView.findViewById(R.id.mall_main_shortcut_entrance_iv);
            viewHolder.mall_main_shortcut_entrance_qiangguang_iv = (ImageView) convertView.findViewById(R.id.mall_main_shortcut_entrance_qiangguang_iv);
            viewHolder.mall_main_shortcut_entrance_time_value = (TextView) convertView.findViewById(R.id.mall_main_shortcut_entrance_time_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped for a null or empty list, which leaves a recycled row with its old
        // content.
        if (list != null && list.size() > 0) {
            ShortcutChild shortcutChild = list.get(position);

            imageLoader.displayImage(shortcutChild.getShortcutPic(), viewHolder.mall_main_shortcut_entrance_iv,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
            // Each status-driven view is set in both branches so a recycled row never keeps the
            // previous entry's visibility.
            if (shortcutChild.getShortcutStatus() == 4) {//抢光
                viewHolder.mall_main_shortcut_entrance_qiangguang_iv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mall_main_shortcut_entrance_qiangguang_iv.setVisibility(View.GONE);
            }
            if (shortcutChild.getShortcutStatus() == 1) {//即将开始
                viewHolder.mall_main_shortcut_entrance_time_value.setVisibility(View.VISIBLE);
                // The label is the getTime() value followed by a fixed suffix and is shown only
                // while the status is 1.
                viewHolder.mall_main_shortcut_entrance_time_value.setText(shortcutChild.getTime() + "开抢");
            } else {
                viewHolder.mall_main_shortcut_entrance_time_value.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView mall_main_shortcut_entrance_iv;
        public ImageView mall_main_shortcut_entrance_qiangguang_iv;
        private TextView mall_main_shortcut_entrance_time_value;
    }
}

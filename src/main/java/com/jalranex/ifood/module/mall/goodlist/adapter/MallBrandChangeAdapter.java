/*
 * Binds each MallMainTimeFrameBean to a recycled row whose ViewHolder is kept in the row's tag,
 * showing the name and marking the row whose id equals timeFrameId. getItem and getView index the
 * list directly and rely on being asked only for positions below getCount.
 */
package com.jalranex.ifood.module.mall.goodlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;

import java.util.List;

/**
 * 商品列表页头部切换时光的下拉列表：每行一个时光名称，与 setTimeFrameId 设定的时光相同的一行显示选中图标。
 * The list is held by reference; a null list counts as empty.
 */
public class MallBrandChangeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MallMainTimeFrameBean> list;
    private String timeFrameId;//当前选中的时光Id

    public MallBrandChangeAdapter(Context context, List<MallMainTimeFrameBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置当前选中的时光，调用者随后 notifyDataSetChanged
     */
    public void setTimeFrameId(String timeFrameId) {
        this.timeFrameId = timeFrameId;
    }

    @Override
    public int getCount() {
        // With a null list nothing is shown, so the adapter can be set before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, so ids change whenever the list order or content changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_takeout_change_itme, null);
            viewHolder = new ViewHolder();
            viewHolder.brand_takeout_change_item_name = (TextView) convertView.findViewById(R.id.brand_takeout_change_item_name);
            viewHolder.brand_takeout_change_item_img = (ImageView) convertView.findViewById(R.id.brand_takeout_change_item_img);
            // The holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MallMainTimeFrameBean timeFrameBean = list.get(position);
        viewHolder.brand_takeout_change_item_name.setText(timeFrameBean.getTimeFrameName());
        // A null timeFrameId marks no row, and calling equals on the selected id keeps a null item
        // id from matching.
        if (timeFrameId != null && timeFrameId.equals(timeFrameBean.getTimeFrameId())) {//选中
            viewHolder.brand_takeout_change_item_img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same width
            // whether marked or not.
            viewHolder.brand_takeout_change_item_img.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView brand_takeout_change_item_name;
        private ImageView brand_takeout_change_item_img;
    }
}

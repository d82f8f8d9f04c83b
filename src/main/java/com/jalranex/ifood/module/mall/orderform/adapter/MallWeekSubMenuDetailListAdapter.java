/*
 * Feeds a list view with one row per MallWeekPackageBean, using the same row layout as the other
 * detail adapter. Each row shows a network image, title, price, number and an optional delivery
 * date. A row is inflated only when no recycled view is supplied, and its child views are kept in
 * a ViewHolder stored as the view's tag. On every call the image container is resized to a quarter
 * of the screen width, and the image is always loaded from the bean's URL, with no check on the
 * package id. The ImageLoader singleton is fetched on the first getView and reused afterwards.
 */
package com.jalranex.ifood.module.mall.orderform.adapter;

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
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekPackageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallWeekSubMenuDetailListAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Kept as passed to the constructor; the count and every row read it directly.
     */
    private List<MallWeekPackageBean> list;

    /**
     * Child views of one inflated row, found once and reused whenever the row is recycled.
     */
    private class ViewHolder
    {
        private ViewGroup orderform_submenu_detail_item_imgLogo_father;

        private ViewGroup orderform_submenu_detail_item_delieveDateFather;

        private TextView orderform_submenu_detail_item_delieveDate;

        private ImageView orderform_submenu_detail_item_imgLogo;

        private ImageView orderform_submenu_detail_item_typeLogo;

        private TextView orderform_submenu_detail_item_title;

        private TextView orderform_submenu_detail_item_praise;

        private TextView orderform_submenu_detail_item_number;
    }

    private LayoutInflater inflater;

    public MallWeekSubMenuDetailListAdapter(Context context, List<MallWeekPackageBean> list)
    {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids carry no meaning for callers.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (null == convertView)
        {
            convertView = inflater.inflate(R.layout.orderform_submenu_detail_item, null);

            viewHolder = new ViewHolder();

            viewHolder.orderform_submenu_detail_item_imgLogo_father = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_imgLogo_father);
            viewHolder.orderform_submenu_detail_item_delieveDateFather = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_delieveDateFather);
            viewHolder.orderform_submenu_detail_item_delieveDate = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_delieveDate);
            viewHolder.orderform_submenu_detail_item_imgLogo = (ImageView) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_imgLogo);
            viewHolder.orderform_submenu_detail_item_typeLogo = (ImageView) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_typeLogo);
            viewHolder.orderform_submenu_detail_item_title = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_title);
            viewHolder.orderform_submenu_detail_item_praise = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_praise);
            viewHolder.orderform_submenu_detail_item_number = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_detail_item_number);

            // The tag is the only link back to the holder, and the recycled branch below reads it.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /** 设置二级子菜单图片大小 */
        ScreenInformation screenInformation = new ScreenInformation(context);
        int screenwidth = screenInformation.getWidth();
        // Integer division gives the square side, for example 720 / 4 = 180.
        screenwidth = screenwidth / 4;

        // The cast needs the image container's parent in the row layout to be a LinearLayout, or
        // it throws ClassCastException. The container then gets a 5-pixel right margin.
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_detail_item_imgLogo_father
                .getLayoutParams();
        linearParams1.height = screenwidth;
        linearParams1.width = screenwidth;
        linearParams1.setMargins(0, 0, 5, 0);
        viewHolder.orderform_submenu_detail_item_imgLogo_father.setLayoutParams(linearParams1);

        /** 实例化ImageLoader对象 */
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance();
        }

        /** 正常条目的额图片展示 */
        imageLoader
                .displayImage(list.get(position).getImgUrl(), viewHolder.orderform_submenu_detail_item_imgLogo,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
        viewHolder.orderform_submenu_detail_item_title.setText(list.get(position).getTitle());
        // The price is converted with doubleValue before UtilUnit.lastTwo formats it, so a null
        // price throws NullPointerException here.
        viewHolder.orderform_submenu_detail_item_praise.setText(UtilUnit.lastTwo(list.get(position).getPrice().doubleValue()));
        viewHolder.orderform_submenu_detail_item_number.setText(list.get(position).getNumber());

        /** 判断配送时间是否为空 */
        if (list.get(position).getDate() != null)
        {
            viewHolder.orderform_submenu_detail_item_delieveDateFather.setVisibility(View.VISIBLE);
            viewHolder.orderform_submenu_detail_item_delieveDate.setText(list.get(position).getDate());
        }
        else
        {
            viewHolder.orderform_submenu_detail_item_delieveDateFather.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Stays null until the first getView, then holds the ImageLoader singleton shared by all rows.
     */
    private ImageLoader imageLoader;

}

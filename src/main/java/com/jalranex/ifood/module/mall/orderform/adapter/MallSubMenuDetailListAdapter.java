/*
 * Feeds a list view with one row per MallPackageBean, showing its image, title, formatted price,
 * number and an optional delivery date. getView inflates a row only when no recycled view is
 * supplied, and keeps the row's looked-up child views in a ViewHolder stored as the view's tag, so
 * reused rows skip findViewById. On every call the image container is resized to a square a
 * quarter of the screen wide. A package id above 29999 shows a fixed local drawable; any other id,
 * or no id, loads the image URL through the shared ImageLoader, which is fetched on the first
 * getView.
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
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallPackageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallSubMenuDetailListAdapter extends BaseAdapter
{
    /**
     * Used to build the inflater and, on every getView, a new ScreenInformation for the screen
     * width.
     */
    private Context context;

    /**
     * The list passed to the constructor is kept as it is, and the count and every row read from
     * it directly.
     */
    private List<MallPackageBean> list;

    private LayoutInflater inflater;

    /**
     * Child views of one inflated row, found once and then reused whenever that row view is
     * recycled for another position.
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

    public MallSubMenuDetailListAdapter(Context context, List<MallPackageBean> list)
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
        final int posi = position;

        ViewHolder viewHolder;
        if (null == convertView)
        {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.orderform_submenu_detail_item, null);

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
        // Integer division gives the square side, for example 1080 / 4 = 270 and 1081 / 4 = 270.
        int screenwidth = screenInformation.getWidth();
        screenwidth = screenwidth / 4;

        // The cast needs the image container's parent in the row layout to be a LinearLayout, or
        // it throws ClassCastException.
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_detail_item_imgLogo_father.getLayoutParams();
        linearParams1.height = screenwidth;
        linearParams1.width = screenwidth;
        // The right margin is 5 pixels, not scaled for density.
        linearParams1.setMargins(0, 0, 5, 0);
        viewHolder.orderform_submenu_detail_item_imgLogo_father.setLayoutParams(linearParams1);

        /** 实例化ImageLoader对象 */
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance();
        }

        String packageIdStr = list.get(posi).getPackageId();
        if (packageIdStr != null)
        {
            // The id string must parse as an int, or Integer.valueOf throws NumberFormatException.
            // For example "30000" takes the local drawable, while "29999" loads the URL.
            if (Integer.valueOf(list.get(posi).getPackageId()) > 29999)
            {
                /** 打包费 */
                viewHolder.orderform_submenu_detail_item_imgLogo.setImageResource(R.drawable.is_dabao_pic);
            }
            else
            {
                /** 正常条目的额图片展示 */
                imageLoader.displayImage(list.get(posi).getImgUrl(), viewHolder.orderform_submenu_detail_item_imgLogo,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            }
        }
        else
        {
            /** 正常条目的额图片展示 */
            imageLoader.displayImage(list.get(posi).getImgUrl(), viewHolder.orderform_submenu_detail_item_imgLogo,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
        }

        viewHolder.orderform_submenu_detail_item_title.setText(list.get(posi).getTitle());
        // The price text comes from PriceUtils applied to the bean's price.
        viewHolder.orderform_submenu_detail_item_praise.setText(PriceUtils.bdToStringWithTwoDecimal(list.get(posi).getPrice()));
        viewHolder.orderform_submenu_detail_item_number.setText(list.get(posi).getNumber());

        // Visibility is set in both branches because a recycled row may still carry the state of
        // the last item it showed.
        if (list.get(posi).getDate() != null)
        {
            viewHolder.orderform_submenu_detail_item_delieveDateFather.setVisibility(View.VISIBLE);
            viewHolder.orderform_submenu_detail_item_delieveDate.setText(list.get(posi).getDate());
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

/*
 * Feeds a list view with one row per MallWeekAdapterBean. Each row shows the element's time text,
 * up to three thumbnails with date labels taken from the element's inner list, and the full size
 * of that inner list. Rows are recycled through a ViewHolder kept in the view's tag, so every
 * getView first resets slot sizes and visibility and then hides what the current element does not
 * need. Tapping the row's detail container starts MallWeekSubmenuDetailListActivity with the inner
 * list as an extra. The ImageLoader singleton is fetched on the first getView and reused
 * afterwards.
 */
package com.jalranex.ifood.module.mall.orderform.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.module.mall.orderform.activity.MallWeekSubmenuDetailListActivity;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekAdapterBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class MallWeekSubMenuAdapter extends BaseAdapter
{
    private Context context;

    /**
     * The constructor stores this list as passed, and count, rows and click handlers all read it
     * directly.
     */
    private List<MallWeekAdapterBean> list;

    private LayoutInflater inflater;

    /**
     * Holds three parallel slots, each made of a container, an image, a date container and a date
     * label, plus the count, the time picker container and the time text.
     */
    private class ViewHolder
    {
        private ViewGroup orderform_submenu_item_fordetail;

        private ViewGroup orderform_submenu_item_father1;

        private ViewGroup orderform_submenu_item_father2;

        private ViewGroup orderform_submenu_item_father3;

        private ImageView orderform_submenu_item_image1;

        private ImageView orderform_submenu_item_image2;

        private ImageView orderform_submenu_item_image3;

        private ViewGroup orderform_submenu_item_imageTimeFather1;

        private ViewGroup orderform_submenu_item_imageTimeFather2;

        private ViewGroup orderform_submenu_item_imageTimeFather3;

        private TextView orderform_submenu_item_imageTime1;

        private TextView orderform_submenu_item_imageTime2;

        private TextView orderform_submenu_item_imageTime3;

        private TextView orderform_submenu_item_number;

        private ViewGroup orderform_submenu_item_timeChoice;

        private TextView orderform_submenu_weekItem_timeShow;
    }

    public MallWeekSubMenuAdapter(Context context, List<MallWeekAdapterBean> combosBeanList)
    {
        this.context = context;
        this.list = combosBeanList;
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Logs each call with its position and the supplied view, which is null when a new row is
        // about to be inflated.
        Log.v("MyListViewBase", "getView " + position + " " + convertView);

        ViewHolder viewHolder;
        if (null == convertView)
        {
            convertView = inflater.inflate(R.layout.orderform_submenu_item, null);

            viewHolder = new ViewHolder();

            viewHolder.orderform_submenu_item_fordetail = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_fordetail);

            viewHolder.orderform_submenu_item_father1 = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_father1);

            viewHolder.orderform_submenu_item_father2 = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_father2);

            viewHolder.orderform_submenu_item_father3 = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_father3);
            viewHolder.orderform_submenu_item_image1 = (ImageView) convertView
                    .findViewById(R.id.orderform_submenu_item_image1);
            viewHolder.orderform_submenu_item_image2 = (ImageView) convertView
                    .findViewById(R.id.orderform_submenu_item_image2);
            viewHolder.orderform_submenu_item_image3 = (ImageView) convertView
                    .findViewById(R.id.orderform_submenu_item_image3);
            viewHolder.orderform_submenu_item_imageTimeFather1 = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_imageTimeFather1);
            viewHolder.orderform_submenu_item_imageTimeFather2 = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_imageTimeFather2);
            viewHolder.orderform_submenu_item_imageTimeFather3 = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_imageTimeFather3);
            viewHolder.orderform_submenu_item_imageTime1 = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_item_imageTime1);
            viewHolder.orderform_submenu_item_imageTime2 = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_item_imageTime2);
            viewHolder.orderform_submenu_item_imageTime3 = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_item_imageTime3);
            viewHolder.orderform_submenu_item_number = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_item_number);
            viewHolder.orderform_submenu_item_timeChoice = (ViewGroup) convertView
                    .findViewById(R.id.orderform_submenu_item_timeChoice);
            viewHolder.orderform_submenu_weekItem_timeShow = (TextView) convertView
                    .findViewById(R.id.orderform_submenu_weekItem_timeShow);

            // The tag is the only link back to the holder, and the recycled branch below reads it.
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        /** 设置二级子菜单图片大小 */
        ScreenInformation screenInformation = new ScreenInformation(context);
        // Dividing by the double 4.5 and truncating gives the square side. For example 1080 / 4.5
        // = 240, and 1000 / 4.5 = 222.2, which becomes 222.
        int screenwidth = (int) (screenInformation.getWidth() / 4.5);

        // Each cast needs the slot container's parent in the row layout to be a LinearLayout, or
        // it throws ClassCastException. All three slots get the same side and a 5-pixel right
        // margin.
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father1.getLayoutParams();
        linearParams1.height = screenwidth;
        linearParams1.width = screenwidth;
        linearParams1.setMargins(0, 0, 5, 0);
        viewHolder.orderform_submenu_item_father1.setLayoutParams(linearParams1);

        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father2.getLayoutParams();
        linearParams2.height = screenwidth;
        linearParams2.width = screenwidth;
        linearParams2.setMargins(0, 0, 5, 0);
        viewHolder.orderform_submenu_item_father2.setLayoutParams(linearParams2);

        LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father3.getLayoutParams();
        linearParams3.height = screenwidth;
        linearParams3.width = screenwidth;
        linearParams3.setMargins(0, 0, 5, 0);
        viewHolder.orderform_submenu_item_father3.setLayoutParams(linearParams3);

        // Slots 2 and 3 are shown again here because a recycled row may have hidden them for a
        // shorter list. The branches below hide them again when needed.
        viewHolder.orderform_submenu_item_father2.setVisibility(View.VISIBLE);
        viewHolder.orderform_submenu_item_father3.setVisibility(View.VISIBLE);

        // Rows show the fixed time text of their own list element, so the picker container is
        // always hidden here.
        viewHolder.orderform_submenu_item_timeChoice.setVisibility(View.GONE);// 当前有默认的时间的存在所以时间选择器影藏
        viewHolder.orderform_submenu_weekItem_timeShow.setVisibility(View.VISIBLE);
        // The text comes from the element at this row's position.
        viewHolder.orderform_submenu_weekItem_timeShow.setText(list.get(position).getTime());

        /** 更多按钮点击事件 */
        viewHolder.orderform_submenu_item_fordetail.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(context, MallWeekSubmenuDetailListActivity.class);
                // The inner list of this row's element is passed as the "list" extra. The cast needs the
                // runtime list type to be Serializable, or it throws ClassCastException.
                intent.putExtra("list", (Serializable) list.get(position).getList());
                context.startActivity(intent);

            }

        });

        /** 实例化ImageLoader对象 */
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance();
        }

        /** 加载网络获取到的图片展示 */
        if (list != null && list.size() != 0)
        {
            /** 判断食谱下的食物品种是1份/2份/多于2份 */
            if (0 == list.get(position).getList().size())
            {
                viewHolder.orderform_submenu_item_father2.setVisibility(View.GONE);
                viewHolder.orderform_submenu_item_father3.setVisibility(View.GONE);
                viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.GONE);
                imageLoader.cancelDisplayTask(viewHolder.orderform_submenu_item_image1);
                viewHolder.orderform_submenu_item_image1.setImageResource(R.drawable.wu_tu);
            }
            else if (1 == list.get(position).getList().size())
            {
                /** 只有1份食物 */
                viewHolder.orderform_submenu_item_father2.setVisibility(View.GONE);
                viewHolder.orderform_submenu_item_father3.setVisibility(View.GONE);

                viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.VISIBLE);

                viewHolder.orderform_submenu_item_imageTime1.setText(list.get(position).getList().get(0).getDate());

                imageLoader.displayImage(list.get(position).getList().get(0).getImgUrl(),
                        viewHolder.orderform_submenu_item_image1,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            }
            else if (2 == list.get(position).getList().size())
            {
                /** 只有2份食物 */
                viewHolder.orderform_submenu_item_father3.setVisibility(View.GONE);

                viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.VISIBLE);
                viewHolder.orderform_submenu_item_imageTimeFather2.setVisibility(View.VISIBLE);

                viewHolder.orderform_submenu_item_imageTime1.setText(list.get(position).getList().get(0).getDate());
                viewHolder.orderform_submenu_item_imageTime2.setText(list.get(position).getList().get(1).getDate());

                imageLoader.displayImage(list.get(position).getList().get(0).getImgUrl(),
                        viewHolder.orderform_submenu_item_image1,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));

                viewHolder.orderform_submenu_item_image2.setImageResource(R.drawable.wu_tu);
                imageLoader.displayImage(list.get(position).getList().get(1).getImgUrl(),
                        viewHolder.orderform_submenu_item_image2,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            }
            else
            {
                /** 显示3份食物 */
                viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.VISIBLE);
                viewHolder.orderform_submenu_item_imageTimeFather2.setVisibility(View.VISIBLE);
                viewHolder.orderform_submenu_item_imageTimeFather3.setVisibility(View.VISIBLE);

                viewHolder.orderform_submenu_item_imageTime1.setText(list.get(position).getList().get(0).getDate());
                viewHolder.orderform_submenu_item_imageTime2.setText(list.get(position).getList().get(1).getDate());
                viewHolder.orderform_submenu_item_imageTime3.setText(list.get(position).getList().get(2).getDate());

                imageLoader.displayImage(list.get(position).getList().get(0).getImgUrl(),
                        viewHolder.orderform_submenu_item_image1,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));

                imageLoader.displayImage(list.get(position).getList().get(1).getImgUrl(),
                        viewHolder.orderform_submenu_item_image2,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));

                imageLoader.displayImage(list.get(position).getList().get(2).getImgUrl(),
                        viewHolder.orderform_submenu_item_image3,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            }

        }
        else
        {
            /** 没有获取到食谱 */
            Toast.makeText(context, "获取餐品信息失败", Toast.LENGTH_LONG).show();

        }

        // The count is the full inner list size, not capped at three. String.valueOf matters
        // because TextView.setText(int) would treat the number as a resource id.
        viewHolder.orderform_submenu_item_number.setText(String.valueOf(list.get(position).getList().size()));// 食物个数

        return convertView;
    }

    /**
     * Stays null until the first getView, then holds the ImageLoader singleton shared by all rows.
     */
    private ImageLoader imageLoader;
}

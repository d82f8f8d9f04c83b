/*
 * Renders each SingleDateResercation, a dish chosen for a date, as one gallery page showing the
 * date, image, name, count, price and an invoice marker. The plus, minus and delete controls
 * change the backing list or the item in place, redraw, and post a DishEditEvent on EventBus. The
 * close and left/right arrow controls are forwarded to a DishViewerListener supplied by the host.
 * Listeners are attached on every getView call, so a recycled view always acts on the item it
 * currently shows.
 */
package com.jalranex.ifood.module.takeout.weekreservation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.event.DishEditEvent;
import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;

import java.util.List;

public class DishFGalleryAdapter extends JpBaseAdapter<SingleDateResercation> {

    /**
     * Optional host callback; every use checks it for null.
     */
    private DishViewerListener mDishViewerListener;

    public DishFGalleryAdapter(Context context, List<SingleDateResercation> list) {
        super(context, list);
    }

    public void setDishViewerListener(DishViewerListener listener) {
        mDishViewerListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches the child views only when no recycled view is given; otherwise it
        // reuses the holder stored in the tag.
        MyWindowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weeksviewpagerwindow_item, parent, false);
            holder = new MyWindowHolder();
            holder.textView_data = (TextView) convertView.findViewById(R.id.textView_data);
            holder.image_dish = (ImageView) convertView.findViewById(R.id.image_dish);
            holder.textView_dishName = (TextView) convertView.findViewById(R.id.textView_dishName);
            holder.textView_number = (TextView) convertView.findViewById(R.id.textView_number);
            holder.image_jian = (ImageView) convertView.findViewById(R.id.image_jian);
            holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
            holder.textView_value = (TextView) convertView.findViewById(R.id.textView_value);
            holder.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
            holder.image_left = (ImageView) convertView.findViewById(R.id.image_left);
            holder.image_right = (ImageView) convertView.findViewById(R.id.image_right);
            holder.image_weeksdelete = (ImageView) convertView.findViewById(R.id.image_weeksdelete);
            holder.isSupportInvoiceIv = (ImageView) convertView.findViewById(R.id.is_support_invoice_iv);
            convertView.setTag(holder);
        } else {
            holder = (MyWindowHolder) convertView.getTag();
        }

        //加载数据
        final SingleDateResercation sdr = list.get(position);

        holder.textView_data.setText(sdr.chooseDate.week + sdr.chooseDate.month + "-" + sdr.chooseDate.day);
        String goodsPic = sdr.chooseDish.pic;
        // A null or empty picture address shows the placeholder; otherwise the image loader from
        // the base class fetches it.
        if (goodsPic == null || goodsPic.equalsIgnoreCase("")) {
            holder.image_dish.setImageResource(R.drawable.banner_placeholder);
        } else {
            imageLoader.displayImage(goodsPic, holder.image_dish, ImageOptions.normalImageDiaplayOptions());
        }
        // Only the value 1 shows the invoice icon. GONE hides it without keeping its space.
        if (sdr.chooseDish.isSupportInvoice == 1) {
            holder.isSupportInvoiceIv.setVisibility(View.VISIBLE);
        } else {
            holder.isSupportInvoiceIv.setVisibility(View.GONE);
        }
        holder.textView_dishName.setText(sdr.chooseDish.dishName);
        // Appending "" turns the number into text; setText with a bare int would be read as a
        // resource id.
        holder.textView_number.setText(sdr.chooseDish.chooseNum + "");
        holder.textView_value.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(sdr.chooseDish.currentPrice));


        //事件
        holder.image_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1 here. At 1, the click still redraws and posts the
                // event with the count unchanged.
                if (sdr.chooseDish.chooseNum > 1) {
                    sdr.chooseDish.chooseNum--;
                }
                notifyDataSetChanged();
                EventBus.post(new DishEditEvent.ReduceDishAmountEvent(sdr));
            }
        });
        holder.image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied to the count here.
                sdr.chooseDish.chooseNum++;
                notifyDataSetChanged();
                EventBus.post(new DishEditEvent.ReduceDishAmountEvent(sdr));
            }
        });
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete event is posted before the list changes. If this is the only item and
                // a host listener exists, the gallery is dismissed and the list is left as is.
                // Otherwise the item at the position captured when the row was bound is removed,
                // and notifyDataSetChanged rebinds the remaining rows with fresh positions.
                EventBus.post(new DishEditEvent.DeleteDishEvent(sdr));
                if (list.size() == 1 && mDishViewerListener != null) {
                        mDishViewerListener.dismissGallery();
                } else {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        // The arrows are hidden with INVISIBLE, so they keep their space. With three items, page 0
        // hides left, page 2 hides right and page 1 shows both; a single item hides both.
        if (position == 0) {
            holder.image_left.setVisibility(View.INVISIBLE);
        } else {
            holder.image_left.setVisibility(View.VISIBLE);
        }
        if (position == list.size() - 1) {
            holder.image_right.setVisibility(View.INVISIBLE);
        } else {
            holder.image_right.setVisibility(View.VISIBLE);
        }
        holder.image_weeksdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDishViewerListener != null) {
                    mDishViewerListener.dismissGallery();
                }
            }
        });
        holder.image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDishViewerListener != null) {
                    mDishViewerListener.viewLeft();
                }
            }
        });
        holder.image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDishViewerListener != null) {
                    mDishViewerListener.viewRight();
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the host that shows the gallery, to close it or move one page either way.
     */
    public interface DishViewerListener {
        void dismissGallery();
        void viewLeft();
        void viewRight();
    }

    class MyWindowHolder {
        TextView textView_data;
        ImageView image_dish;
        TextView textView_dishName;
        TextView textView_number;
        ImageView image_jian;
        ImageView image_add;
        TextView textView_value;
        ImageView image_delete;
        ImageView image_left;
        ImageView image_right;
        ImageView image_weeksdelete;
        ImageView isSupportInvoiceIv;
    }
}

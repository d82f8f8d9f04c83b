/*
 * Renders a week reservation list with three row kinds, chosen from each SingleDateResercation's
 * type: a date row with an add button, a chosen-dish row, and a next-week row. Rows come from the
 * inherited list unless showOnlyChooseDay is on; then chooseDishList, a filtered snapshot of the
 * TYPE_DISH entries, supplies the count, the items and the views. addDish, cleanDish, deletDish
 * and cleanDishList change entries' type and chooseDish in place and then notify. The snapshot is
 * rebuilt only by setShowOnlyChooseDay, getChooseList, getChooseListInAll and cleanDishList. Taps
 * on the row buttons reach OnAddClickListener with the row position.
 */
package com.jalranex.ifood.module.takeout.weekreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseDish;
import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;

import java.util.ArrayList;
import java.util.List;

public class SingeDateAdapter extends JpBaseAdapter<SingleDateResercation> {

    /**
     * View types must stay within 0 to ITEM_TYPE_COUNT - 1, as ListView requires; adding a row
     * kind means raising ITEM_TYPE_COUNT too.
     */
    private static final int TYPE_ITEM_NORMAL = 0;
    private static final int TYPE_ITEM_CHOOSE_DISH = 1;
    private static final int TYPE_ITEM_SHOW_NEXT_WEEK = 2;
    private static final int ITEM_TYPE_COUNT = 3;

    /**
     * May be null, in which case button taps do nothing.
     */
    private OnAddClickListener listener;

    public void setAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    public SingeDateAdapter(Context context, List<SingleDateResercation> list) {
        super(context, list);
    }

    /**
     * 是否只显示选中的菜品 默认显示全部
     */
    private boolean showOnlyChooseDay = false;
    /**
     * Null until initChooseDishList runs on a non-empty list; it holds the same entry objects as
     * list, in the same order.
     */
    private List<SingleDateResercation> chooseDishList;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is resolved from the same list that supplies singleDate below, so the row kind
        // and its data always match.
        int type = getItemViewType(position);
        DateViewHolder dateViewHolder;
        DishViewHolder dishViewHolder;
        ChooseNextViewHolder chooseNextViewHolder;
        SingleDateResercation singleDate;

        if (showOnlyChooseDay) {
            singleDate = chooseDishList.get(position);
        } else {
            singleDate = list.get(position);
        }

        if (type == TYPE_ITEM_NORMAL) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_week_reservation_choose_date, parent, false);

                dateViewHolder = new DateViewHolder();
                dateViewHolder.monthTv = (TextView) convertView.findViewById(R.id.textView_moth);
                dateViewHolder.weekTv = (TextView) convertView.findViewById(R.id.textView_week);
                dateViewHolder.dayTv = (TextView) convertView.findViewById(R.id.textView_day);
                dateViewHolder.addDishIv = (ImageView) convertView.findViewById(R.id.image_adddish);

                convertView.setTag(dateViewHolder);
            } else {
                dateViewHolder = (DateViewHolder) convertView.getTag();
            }

            // Date texts and the add listener are set only when the entry and its chooseDate
            // exist.
            if (singleDate != null && singleDate.chooseDate != null) {
                dateViewHolder.monthTv.setText(singleDate.chooseDate.month + "月");
                dateViewHolder.dayTv.setText(singleDate.chooseDate.day);
                dateViewHolder.weekTv.setText(singleDate.chooseDate.week);

                // isCheck "0" disables the button and shows the unchecked icon; any other value,
                // including null, enables it; writing "0".equals keeps a null isCheck from
                // throwing.
                if ("0".equals(singleDate.chooseDate.isCheck)) {
                    dateViewHolder.addDishIv.setEnabled(false);
                    dateViewHolder.addDishIv.setImageResource(R.drawable.adddish_uncheck);
                } else {
                    dateViewHolder.addDishIv.setEnabled(true);
                    dateViewHolder.addDishIv.setImageResource(R.drawable.adddish);
                }

                dateViewHolder.addDishIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the row index in whichever list is currently shown, which in
                            // filtered mode is chooseDishList rather than list.
                            listener.addOrChangeDish(position);
                        }
                    }
                });
            }

        } else if (type == TYPE_ITEM_CHOOSE_DISH) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_week_reservation_choose_dish, parent, false);

                dishViewHolder = new DishViewHolder();
                dishViewHolder.image_dish = (ImageView) convertView.findViewById(R.id.image_dish);
                dishViewHolder.textView_shopName = (TextView) convertView.findViewById(R.id.textView_shopName);
                dishViewHolder.textView_goodsPirce = (TextView) convertView.findViewById(R.id.textView_goodsPirce);
                dishViewHolder.textView_number = (TextView) convertView.findViewById(R.id.textView_number);
                dishViewHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
                dishViewHolder.invoiceSignIv = (ImageView) convertView.findViewById(R.id.invoice_sign_iv);


                convertView.setTag(dishViewHolder);
            } else {
                dishViewHolder = (DishViewHolder) convertView.getTag();
            }

            // A dish row assumes chooseDish and chooseDate are both set, as they are after addDish
            // on an entry that has a date.
            dishViewHolder.textView_goodsPirce.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(singleDate.chooseDish.currentPrice));
            dishViewHolder.textView_number.setText(singleDate.chooseDish.chooseNum + "份");
            dishViewHolder.textView_shopName.setText("" + singleDate.chooseDish.dishName);
            // Joins week, month, "-" and day with no spaces, e.g. week W, month 3, day 5 gives
            // "W3-5".
            dishViewHolder.textView_date.setText(singleDate.chooseDate.week + singleDate.chooseDate.month + "-" + singleDate.chooseDate.day);
            // imageLoader is not declared in this class; it comes from the base class.
            imageLoader.displayImage(singleDate.chooseDish.pic, dishViewHolder.image_dish, ImageOptions.normalImageDiaplayOptions());

            if(singleDate.chooseDish.isSupportInvoice == 1) {
                dishViewHolder.invoiceSignIv.setVisibility(View.VISIBLE);
            } else {
                dishViewHolder.invoiceSignIv.setVisibility(View.GONE);
            }

        } else if (type == TYPE_ITEM_SHOW_NEXT_WEEK) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_week_reservation_choose_next_week, parent, false);
                chooseNextViewHolder = new ChooseNextViewHolder();
                chooseNextViewHolder.nextWeekIv = (ImageView) convertView.findViewById(R.id.image_adddish);
                convertView.setTag(chooseNextViewHolder);
            } else {
                chooseNextViewHolder = (ChooseNextViewHolder) convertView.getTag();
            }

            // The next-week row reports its position through nextWeek.
            chooseNextViewHolder.nextWeekIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.nextWeek(position);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        SingleDateResercation singleDate;
        if (showOnlyChooseDay) {
            singleDate = chooseDishList.get(position);
        } else {
            singleDate = list.get(position);
        }

        if (singleDate != null) {
            type = singleDate.type;
            if (type == SingleDateResercation.TYPE_DATE) {
                type = TYPE_ITEM_NORMAL;
            } else if (type == SingleDateResercation.TYPE_DISH) {
                type = TYPE_ITEM_CHOOSE_DISH;
            } else {
                type = TYPE_ITEM_SHOW_NEXT_WEEK;
            }
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // In filtered mode, a snapshot that was never built counts as 0 rows.
        return showOnlyChooseDay ? ((chooseDishList == null) ? 0 : chooseDishList.size()) : super.getCount();
    }

    @Override
    public SingleDateResercation getItem(int position) {
        return showOnlyChooseDay ? ((chooseDishList == null) ? null : chooseDishList.get(position)) : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Receives taps from the date rows (addOrChangeDish) and from the next-week row (nextWeek).
     */
    public interface OnAddClickListener {
        void nextWeek(int position);

        void addOrChangeDish(int position);
    }

    /**
     * @param showOnlyChooseDay the showOnlyChooseDay to set
     */
    public void setShowOnlyChooseDay(boolean showOnlyChooseDay) {
        this.showOnlyChooseDay = showOnlyChooseDay;

        showOnlyChooseDayAction();
        notifyDataSetChanged();
    }

    private void showOnlyChooseDayAction() {
        if (showOnlyChooseDay) {
            initChooseDishList();
        }
    }

    private void initChooseDishList() {
        // When list is null or empty, chooseDishList keeps whatever it held before, possibly null.
        if (list != null && list.size() != 0) {
            chooseDishList = new ArrayList<SingleDateResercation>();

            SingleDateResercation sdr;
            for (int i = 0; i < list.size(); i++) {
                sdr = list.get(i);
                // Keeps only entries whose type is TYPE_DISH, in list order.
                if (sdr != null && sdr.type == SingleDateResercation.TYPE_DISH) {
                    chooseDishList.add(sdr);
                }
            }
        }
    }

    /**
     * Turns the entry back into a date row. The position indexes the full list; an out-of-range
     * position is ignored. chooseDishList is not rebuilt here.
     */
    public void cleanDish(int position) {
        if (list != null && list.size() > position) {
            // 将数据恢复到增加前
            list.get(position).type = SingleDateResercation.TYPE_DATE;
            list.get(position).chooseDish = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the entry as a dish row holding chooseDish; as with cleanDish, an out-of-range
     * position is ignored and the snapshot is not rebuilt.
     */
    public void addDish(int addOrChangePosition, ChooseDish chooseDish) {
        if (list != null && list.size() > addOrChangePosition) {
            list.get(addOrChangePosition).type = SingleDateResercation.TYPE_DISH;
            list.get(addOrChangePosition).chooseDish = chooseDish;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the snapshot and returns each entry's chooseDish, so [date, dish A, next week, dish
     * B] gives [A, B]; returns null only if no snapshot was ever built.
     */
    public List<ChooseDish> getChooseList() {
        initChooseDishList();
        if (chooseDishList == null) {
            return null;
        }
        List<ChooseDish> chooseList = new ArrayList<ChooseDish>();
        for (int i = 0; i < chooseDishList.size(); i++) {
            chooseList.add(chooseDishList.get(i).chooseDish);
        }
        return chooseList;
    }

    /**
     * Returns the snapshot list itself, so changes a caller makes to it change what the adapter
     * shows in filtered mode.
     */
    public List<SingleDateResercation> getChooseListInAll() {
        initChooseDishList();
        return chooseDishList;
    }

    /**
     * Locates the entry through equals and puts the passed object back at the same index in both
     * lists, then refreshes; if equals matches a different instance, the passed one takes its
     * place.
     */
    public void editDish(SingleDateResercation singleDateResercation) {
        if (list.indexOf(singleDateResercation) != -1) {
            int position = list.indexOf(singleDateResercation);
            list.remove(position);
            list.add(position, singleDateResercation);

            if (chooseDishList != null && chooseDishList.indexOf(singleDateResercation) != -1) {
                int cposition = chooseDishList.indexOf(singleDateResercation);
                chooseDishList.remove(cposition);
                chooseDishList.add(cposition, singleDateResercation);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Resets the matched entry to a date row without a dish in both lists; when both lists hold
     * the same object, the second reset writes the same values again.
     */
    public void deletDish(SingleDateResercation singleDateResercation) {
        if (list.indexOf(singleDateResercation) != -1) {
            int position = list.indexOf(singleDateResercation);

            list.get(position).chooseDish = null;
            list.get(position).type = SingleDateResercation.TYPE_DATE;

            if (chooseDishList != null && chooseDishList.indexOf(singleDateResercation) != -1) {
                int cposition = chooseDishList.indexOf(singleDateResercation);
                chooseDishList.get(cposition).chooseDish = null;
                chooseDishList.get(cposition).type = SingleDateResercation.TYPE_DATE;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops every chosen dish: entries without a chooseDate become next-week rows and the rest
     * become date rows. [Monday with a dish, next week] becomes [TYPE_DATE, TYPE_NEX_WEEK]. The
     * rebuilt snapshot is then empty.
     */
    public void cleanDishList() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).chooseDate == null) {
                list.get(i).type = SingleDateResercation.TYPE_NEX_WEEK;
                list.get(i).chooseDish = null;
            } else {
                list.get(i).type = SingleDateResercation.TYPE_DATE;
                list.get(i).chooseDish = null;
            }
        }

        initChooseDishList();
        notifyDataSetChanged();
    }

    class DateViewHolder {
        public TextView monthTv;
        public TextView weekTv;
        public TextView dayTv;
        public ImageView addDishIv;
    }

    class DishViewHolder {
        ImageView image_dish;
        TextView textView_shopName;
        TextView textView_goodsPirce;
        TextView textView_number;
        TextView textView_date;
        LinearLayout layout_newdata;
        ImageView invoiceSignIv;
    }

    class ChooseNextViewHolder {
        ImageView nextWeekIv;
    }
}

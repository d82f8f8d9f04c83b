/*
 * Renders each shopping-cart group as one row of an Android list and picks one of four row layouts
 * from the group's activity type: plain, full-reduction, full-gift and add-money exchange. Each
 * row holds its own nested ListView of goods, stretched to full height so that it scrolls with the
 * outer list. Subtotals, the matched rule, cash-back and whether a gift or exchange has been taken
 * all come from the shared TakeOutShopCarModel singleton, which is read again on every bind. The
 * gift and exchange buttons open a bottom PopupWindow. Confirming it writes the choice back to the
 * model, rebinds this adapter and then calls ShopCarChangeObserve.
 */
package com.jalranex.ifood.module.takeout.shopcar.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.ListViewInListView;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGiveListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGoodsListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarHuoGouListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarListBean;
import com.jalranex.ifood.module.takeout.shopcar.model.TakeOutShopCarModel;

import java.util.List;

/**
 * Adapter for the outer cart list. Row type 0 is plain, 1 is full-reduction, 2 is full-gift and 3
 * is exchange. Each type has its own layout and view holder.
 */
public class TakeOutShopCarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * One entry per cart group. Each entry supplies the activity type, the goods list and the rule
     * list that the bind methods read by row position.
     */
    private List<TakeOutShopCarListBean> takeOutShopCarListBeans;

    /**
     * Stores the caller's list reference as given, so later edits to that list appear here after
     * notifyDataSetChanged.
     */
    public TakeOutShopCarAdapter(Context context, List<TakeOutShopCarListBean> takeOutShopCarLists) {
        this.context = context;
        this.takeOutShopCarListBeans = takeOutShopCarLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return takeOutShopCarListBeans.size();
    }

    @Override
    // 可用的item
    public boolean isEnabled(int position) {
        // No outer row is clickable as a whole. Taps are handled only by the nested goods lists
        // and by the gift and exchange buttons inside each row.
        return false;
    }


    @Override
    public Object getItem(int position) {
        return  takeOutShopCarListBeans.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 0、11 普通
        int avtivityType = Integer.parseInt(takeOutShopCarListBeans.get(position).getAvtivityType());
        // The activity type is a numeric string. Integer.parseInt throws NumberFormatException if
        // it is not numeric. For example, "11" maps to type 0 (plain) and "2" maps to type 2 (full
        // gift).
        if (avtivityType == 0|| avtivityType == 11) {
            return 0;
        }else if (avtivityType == 1) {
            return 1;
        }else if (avtivityType == 2) {
            return 2;
        }else if (avtivityType == 3) {
            return 3;
        }
        // Any other number, such as 5 or -1, falls back to the plain layout.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType can return (0 to 3). This lets a recycled
        // convertView always carry the holder class of its own type, so the casts in getView
        // succeed.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this type is set. The other three stay null, and the matching switch
        // cases below only touch the one that was set.
        int type = getItemViewType(position);
        ViewHolderPuTong viewHolderPuTong = null;
        ViewHolderManJian viewHolderManJian = null;
        ViewHolderManZengClass viewHolderManZengClass = null;
        ViewHolderHuanGouClass viewHolderHuanGouClass = null;
        // With no view to recycle, this inflates the layout for the type, looks up its child views
        // once and stores the holder as the row's tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    // 普通
                    convertView = inflater.inflate(R.layout.shopingcar_item1, null);
                    viewHolderPuTong = new ViewHolderPuTong();
                    viewHolderPuTong.listView_dishes = (ListView) convertView.findViewById(R.id.listView_dishes);
                    // Tagging child views with the holder lets click handlers get the row's holder
                    // back from the clicked view alone.
                    viewHolderPuTong.listView_dishes.setTag(viewHolderPuTong);
                    convertView.setTag(viewHolderPuTong);
                    break;
                case 1:
                    // 满減
                    convertView = inflater.inflate(R.layout.shopingcar_item2, null);
                    viewHolderManJian = new ViewHolderManJian();
                    viewHolderManJian.shop_car_full_titel = (TextView) convertView.findViewById(R.id.shop_car_full_titel);
                    viewHolderManJian.listView_manjian = (ListView) convertView.findViewById(R.id.listView_manjian);
                    viewHolderManJian.textView_zhong = (TextView) convertView.findViewById(R.id.textView_zhong);
                    viewHolderManJian.textView_jian = (TextView) convertView.findViewById(R.id.textView_jian);
                    viewHolderManJian.manjian_title_pic= (ImageView) convertView.findViewById(R.id.manjian_title_pic);
                    viewHolderManJian.textView_zhong.setTag(viewHolderManJian);
                    viewHolderManJian.listView_manjian.setTag(viewHolderManJian);
                    convertView.setTag(viewHolderManJian);
                    break;
                case 2:
                    // 滿增
                    convertView = inflater.inflate(R.layout.shopingcar_item4, null);
                    viewHolderManZengClass = new ViewHolderManZengClass();
                    viewHolderManZengClass.textView_manzeng = (TextView) convertView.findViewById(R.id.textView_manzeng);
                    viewHolderManZengClass.textView_zong = (TextView) convertView.findViewById(R.id.textView_zong);
                    viewHolderManZengClass.textView_zengp = (TextView) convertView.findViewById(R.id.textView_zengp);
                    viewHolderManZengClass.listView_manzeng = (ListView) convertView.findViewById(R.id.listView_manzeng);
                    viewHolderManZengClass.listView_manzeng.setTag(viewHolderManZengClass);
                    // The gift button's click listener reads this tag back through v.getTag().
                    viewHolderManZengClass.textView_zengp.setTag(viewHolderManZengClass);
                    convertView.setTag(viewHolderManZengClass);
                    break;
                case 3:
                    // 换购
                    convertView = inflater.inflate(R.layout.shopingcar_item3, null);
                    viewHolderHuanGouClass = new ViewHolderHuanGouClass();
                    viewHolderHuanGouClass.textView_huan = (TextView) convertView.findViewById(R.id.textView_huan);
                    viewHolderHuanGouClass.textView_zong = (TextView) convertView.findViewById(R.id.textView_zong);
                    viewHolderHuanGouClass.textView_huangou = (TextView) convertView.findViewById(R.id.textView_huangou);
                    viewHolderHuanGouClass.listView_huanguo = (ListView) convertView.findViewById(R.id.listView_huanguo);
                    viewHolderHuanGouClass.listView_huanguo.setTag(viewHolderHuanGouClass);
                    // The exchange button's click listener reads this tag back through v.getTag().
                    viewHolderHuanGouClass.textView_huangou.setTag(viewHolderHuanGouClass);
                    convertView.setTag(viewHolderHuanGouClass);
                    break;
            }

        } else {
            // A recycled view already carries the holder created for the same type, because the
            // list recycles views by view type.
            switch (type) {
                case 0:
                    viewHolderPuTong = (ViewHolderPuTong) convertView.getTag();
                    break;
                case 1:
                    viewHolderManJian = (ViewHolderManJian) convertView.getTag();
                    break;
                case 2:
                    viewHolderManZengClass = (ViewHolderManZengClass) convertView.getTag();
                    break;
                case 3:
                    viewHolderHuanGouClass = (ViewHolderHuanGouClass) convertView.getTag();
                    break;

            }
        }
        // Data is bound on every call, whether or not the view was reused. Skipping this would
        // leave a recycled row showing another group's data.
        switch (type) {
            case 0:
                // 普通
                puTongData(viewHolderPuTong, position);
                break;
            case 1:
                // 满減
                manJianData(viewHolderManJian, position);

                break;
            case 2:
                // 满增
                manZengData(viewHolderManZengClass, position);

                break;
            case 3:
                // 换购
                huanGouData(viewHolderHuanGouClass, position);
                break;
        }

        return convertView;
    }



    /**
     * 普通
     */
    private void puTongData(ViewHolderPuTong viewHolderPuTong, final int carListIndex) {
        List<TakeOutShopCarGoodsListBean> goodsList = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        // A new goods adapter is built on every bind. The group index is passed along so the
        // nested adapter can address its goods through the model.
        TakeOutShopCarGoodListAdapter listdishAdapter = new TakeOutShopCarGoodListAdapter(context, goodsList, carListIndex);
        viewHolderPuTong.listView_dishes.setAdapter(listdishAdapter);
        // 设置ListView的高度
        ListViewInListView.setListViewHeight(viewHolderPuTong.listView_dishes,0);
    }

    /**
     * 满減
     */
    private void manJianData(ViewHolderManJian viewHolderManJian, final int carListIndex) {
        // 小计
        double subtotal = TakeOutShopCarModel.getInstance().getCount(carListIndex);
        // The subtotal is formatted with UtilUnit.lastTwo here, unlike the gift and exchange rows,
        // which print the raw double.
        viewHolderManJian.textView_zhong.setText("小计：￥" + UtilUnit.lastTwo(subtotal));
        // 判断规则  满减标题
        int ruleIndex = TakeOutShopCarModel.getInstance().getRule(subtotal, takeOutShopCarListBeans.get(carListIndex).getRuleList());
        // This reads rule 0, so the group must have at least one rule. When rule 0 is a new-user
        // first-order rule, its title and icon replace the usual reduction hint, whatever
        // ruleIndex getRule matched.
        if (takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getIsNew() == 1) {
            //  新用户首单
            viewHolderManJian.manjian_title_pic.setImageResource(R.drawable.first_order_pic);
            viewHolderManJian.shop_car_full_titel.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
        }else {
            viewHolderManJian.manjian_title_pic.setImageResource(R.drawable.manjian);
            // getRule returns -1 when the subtotal reaches no rule. In that case rule 0's title is
            // shown as the prompt.
            if (ruleIndex == -1) {
                // 没有规则  显示提示语 没有活动
                viewHolderManJian.shop_car_full_titel.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
            } else {
                StringBuffer hintContent = new StringBuffer();
                // This builds the hint from the matched rule. For example, standard 30 and back 5
                // give "购物满30元，已减5元".
                hintContent.append("购物满")
                           .append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，已减")
                           .append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getBack()).append("元");
                viewHolderManJian.shop_car_full_titel.setText(hintContent.toString());
            }
        }

        // 返现
        double presentMoney = TakeOutShopCarModel.getInstance().getItemPresentMoney(carListIndex);
        // Exact comparison with 0: the cash-back label is hidden only when the model returns
        // exactly zero.
        if (presentMoney == 0) {
            viewHolderManJian.textView_jian.setVisibility(View.GONE);
        } else {
            viewHolderManJian.textView_jian.setVisibility(View.VISIBLE);
            viewHolderManJian.textView_jian.setText("返现:￥" +UtilUnit.lastTwo(presentMoney));
        }

        // 规格
        List<TakeOutShopCarGoodsListBean> goodsList_jian = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        TakeOutShopCarGoodListAdapter adapter = new TakeOutShopCarGoodListAdapter(context, goodsList_jian, carListIndex);
        viewHolderManJian.listView_manjian.setAdapter(adapter);
        ListViewInListView.setListViewHeight(viewHolderManJian.listView_manjian,0);
    }


    /**
     * 满增
     */
    private void manZengData(ViewHolderManZengClass viewHolderManZengClass, final int carListIndex) {
        // 小计
        double subtotalExceptZoom = TakeOutShopCarModel.getInstance().getCount(carListIndex);
        // The full-gift rule is matched against the same subtotal that is displayed, which comes
        // from getCount.
        viewHolderManZengClass.textView_zong.setText("小计：￥"+subtotalExceptZoom);
        // 判断规则  满增标题
        int ruleIndex = TakeOutShopCarModel.getInstance().getRule(subtotalExceptZoom, takeOutShopCarListBeans.get(carListIndex).getRuleList());

        // If no rule is reached, rule 0's title is shown and the gift button is disabled with the
        // unchecked background.
        if (ruleIndex == -1) {
            // 没有规则  显示提示语 没有活动
            viewHolderManZengClass.textView_manzeng.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
            viewHolderManZengClass.textView_zengp.setEnabled(false);
            viewHolderManZengClass.textView_zengp.setBackgroundResource(R.drawable.zeng_uncheck);
        } else {
            // 是否领取赠品
            if (TakeOutShopCarModel.getInstance().isGive(carListIndex)){
                // Gift already taken: the hint names the matched rule's threshold. For example,
                // standard 50 gives "购物已满50元，赠品已领".
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("购物已满")
                        .append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，赠品已领");
                viewHolderManZengClass.textView_manzeng.setText(hintContent.toString());
                viewHolderManZengClass.textView_zengp.setEnabled(true);
                viewHolderManZengClass.textView_zengp.setBackgroundResource(R.drawable.lingzeng);
            }else {
                // A rule is reached but no gift has been taken yet, so rule 0's title is shown and
                // the button stays enabled.
                viewHolderManZengClass.textView_manzeng.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
                viewHolderManZengClass.textView_zengp.setEnabled(true);
                viewHolderManZengClass.textView_zengp.setBackgroundResource(R.drawable.lingzeng);
            }
        }

        // 领取赠品
        viewHolderManZengClass.textView_zengp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached again on every bind, so the ruleIndex and carListIndex
                // it captures match the current data. The popup opens only when the model offers
                // at least one gift for that rule.
                ViewHolderManZengClass viewHolderManZengClass = (ViewHolderManZengClass) v.getTag();
                List<TakeOutShopCarGiveListBean> takeOutShopCarGiveListBeans = TakeOutShopCarModel.getInstance().currentGiveList(ruleIndex,carListIndex);
                if (takeOutShopCarGiveListBeans.size() > 0) {
                    showManZengPopUp(v, viewHolderManZengClass, takeOutShopCarGiveListBeans,carListIndex);
                }

            }
        });
        // 规格
        List<TakeOutShopCarGoodsListBean> goodsList_zeng = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        // The goods list for this group is bound the same way as in the plain row.
        TakeOutShopCarGoodListAdapter adapter = new TakeOutShopCarGoodListAdapter(context, goodsList_zeng, carListIndex);
        viewHolderManZengClass.listView_manzeng.setAdapter(adapter);
        ListViewInListView.setListViewHeight(viewHolderManZengClass.listView_manzeng,0);

        // 已领取赠品时隐藏领取按钮
        if (TakeOutShopCarModel.getInstance().isGive(carListIndex)){
            // This runs last, so it overrides the enabled-state setup above: once a gift is taken
            // the button is hidden, whatever the rule state.
            viewHolderManZengClass.textView_zengp.setVisibility(View.GONE);
        }else {
            viewHolderManZengClass.textView_zengp.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示领取赠品
     */


    private void showManZengPopUp(View v,ViewHolderManZengClass viewHolderManZengClass,final List<TakeOutShopCarGiveListBean> takeOutShopCarGiveListBeans, final int carListIndex){
        // The full-gift popup and the exchange popup share the package_huangou layout. Only the
        // title and the adapter differ.
        final View view = LayoutInflater.from(context).inflate(R.layout.package_huangou, null);
        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        // The popup size comes from CustomUnitUtil's screen-scale helpers, using 100 for width and
        // 60 for height.
        final PopupWindow popupWindow = new PopupWindow(view, customUnitUtil.getScreenWidthScale(context, 100), customUnitUtil.getScreenHeightScale(context, 60));
        // 获取控件
        ListView listview_huangou = (ListView) view.findViewById(R.id.listView_huangou);
        final TextView textView_info = (TextView) view.findViewById(R.id.textView_info);
        TextView tvTitle = (TextView) view.findViewById(R.id.give_and_huangou_tv);
        tvTitle.setText("满赠");
        // 是否显示底部提示语
        if (TakeOutShopCarModel.getInstance().isGive(carListIndex)) {
            // When a gift is already taken, the footer shows 1 over the number of offered gifts.
            // For example, three gifts give "已赠1/3件".
            textView_info.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已赠1/").append(takeOutShopCarGiveListBeans.size()).append("件");
            textView_info.setText(stringBuffer.toString());
        } else {
            textView_info.setVisibility(View.GONE);
        }

        // The gift adapter renders the same list objects the model changes on selection, so a
        // refresh is enough to redraw the choice.
        final TakeOutPackageGiveAdapter giveAdapter = new TakeOutPackageGiveAdapter(context, takeOutShopCarGiveListBeans);
        listview_huangou.setAdapter(giveAdapter);
        // 点击单选
        listview_huangou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 改变领取赠品的点击状态
                TakeOutShopCarModel.getInstance().changeGiveClickStatus(takeOutShopCarGiveListBeans, position);
                // The model updates the list's selection flags first. notifyDataSetChanged then
                // redraws only the popup's list.
                giveAdapter.notifyDataSetChanged();
            }
        });


        // 确定
        TextView textView_ok = (TextView) view.findViewById(R.id.textView_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加赠品
                TakeOutShopCarModel.getInstance().addGive(takeOutShopCarGiveListBeans,carListIndex);
                // 刷新 领取赠品
                TakeOutShopCarModel.getInstance().modificationClickStatus(0,carListIndex);
                // Order on confirm: the model records the gift and resets the click status for
                // kind 0, the popup closes, the outer rows rebind and read the new isGive state,
                // and then ShopCarChangeObserve is called.
                popupWindow.dismiss();
                TakeOutShopCarAdapter.this.notifyDataSetChanged();
                ShopCarChangeObserve.getInstance().setData("");
            }
        });
        // The popup is focusable and closes on an outside touch, so it can be dismissed without
        // confirming. In that case nothing is added to the model.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(android.R.color.holo_blue_dark);
        popupWindow.setBackgroundDrawable(dw);
        //设置PopupWindow显示和隐藏时的动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is anchored to the bottom of the window holding v with no offset. The screen
        // location read just before is not used for placement.
        popupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
    }

    /**
     * 换购
     */
    private void huanGouData(final ViewHolderHuanGouClass viewHolderHuanGouClass, final int carListIndex) {

        // 小计
        double subtotal = TakeOutShopCarModel.getInstance().getCount(carListIndex);
        // The displayed subtotal comes from getCount.
        viewHolderHuanGouClass.textView_zong.setText("小计:￥" + subtotal);
        // 判断规则  换购标题
        final double normalSubtotal = TakeOutShopCarModel.getInstance().getNormalCount(carListIndex);
        // Unlike the reduction and gift rows, the exchange rule is matched against getNormalCount,
        // which the model computes separately from the displayed subtotal.
        final int ruleIndex = TakeOutShopCarModel.getInstance().getRule(normalSubtotal, takeOutShopCarListBeans.get(carListIndex).getRuleList());
        // With no reached rule, the exchange button is disabled and hidden, and rule 0's title is
        // shown.
        if (ruleIndex == -1) {
            // 没有规则  显示提示语 没有活动
            viewHolderHuanGouClass.textView_huan.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
            viewHolderHuanGouClass.textView_huangou.setEnabled(false);
            viewHolderHuanGouClass.textView_huangou.setVisibility(View.GONE);
        } else {
            // 是否换购
            if (TakeOutShopCarModel.getInstance().isHuanGou(carListIndex)) {
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("已满").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，已换购");
                viewHolderHuanGouClass.textView_huan.setText(hintContent.toString());
                viewHolderHuanGouClass.textView_huangou.setEnabled(true);
                // Once an exchange is made the button is hidden, even though it is enabled and
                // given the "again" background. The hint reads, for example, "已满30元，已换购".
                viewHolderHuanGouClass.textView_huangou.setVisibility(View.GONE);
                viewHolderHuanGouClass.textView_huangou.setBackgroundResource(R.drawable.againhuan_button);
            }else {
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("已满").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，可以加钱换购");
                viewHolderHuanGouClass.textView_huan.setText(hintContent.toString());
                viewHolderHuanGouClass.textView_huangou.setEnabled(true);
                // Before an exchange the button is shown. The hint names the threshold, for
                // example "已满30元，可以加钱换购".
                viewHolderHuanGouClass.textView_huangou.setVisibility(View.VISIBLE);
                viewHolderHuanGouClass.textView_huangou.setBackgroundResource(R.drawable.huan_button);
            }
        }

        // 换购
        viewHolderHuanGouClass.textView_huangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHuanGouClass viewHolderHuanGouClass = (ViewHolderHuanGouClass) v.getTag();
                // This captures the final ruleIndex from this bind. The popup opens only when the
                // model returns at least one exchange item for that rule and group.
                List<TakeOutShopCarHuoGouListBean> takeOutShopCarHuoGouListBeans= TakeOutShopCarModel.getInstance().currentHuangouList(ruleIndex, carListIndex);
                if (takeOutShopCarHuoGouListBeans.size() > 0) {
                   showHuanGouPopUp(v,viewHolderHuanGouClass,takeOutShopCarHuoGouListBeans,carListIndex);
                }
            }
        });

        // 规格
        List<TakeOutShopCarGoodsListBean> goodsList_huan = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        // The goods list is bound and stretched exactly as in the other three row types.
        TakeOutShopCarGoodListAdapter adapter = new TakeOutShopCarGoodListAdapter(context, goodsList_huan, carListIndex);
        viewHolderHuanGouClass.listView_huanguo.setAdapter(adapter);
        ListViewInListView.setListViewHeight(viewHolderHuanGouClass.listView_huanguo,0);
    }


    /**
     * 显示换购
     */
    private void showHuanGouPopUp(View v,ViewHolderHuanGouClass viewHolderHuanGouClass,final List<TakeOutShopCarHuoGouListBean> huoGouLists, final int carListIndex){
        // This mirrors showManZengPopUp, with the exchange list and adapter and click-status kind
        // 1.
        final View view = LayoutInflater.from(context).inflate(R.layout.package_huangou, null);
        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        final PopupWindow popupWindow = new PopupWindow(view, customUnitUtil.getScreenWidthScale(context, 100), customUnitUtil.getScreenHeightScale(context, 60));
        // 获取控件
        ListView listview_huangou = (ListView) view.findViewById(R.id.listView_huangou);
        final TextView textView_info = (TextView) view.findViewById(R.id.textView_info);
        TextView tvTitle = (TextView) view.findViewById(R.id.give_and_huangou_tv);
        tvTitle.setText("换购");
        // 是否显示提示语  已换购1/3件
        if (TakeOutShopCarModel.getInstance().isHuanGou(carListIndex)) {
            textView_info.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // The footer uses the same fixed "1 of N" format. For example, two exchange items give
            // "已换购1/2件".
            stringBuffer.append("已换购1/").append(huoGouLists.size()).append("件");
            textView_info.setText(stringBuffer.toString());
        }else {
            textView_info.setVisibility(View.GONE);
        }
        // 换购列表
        final TakeOutPackageHuanGouAdapter huanGouAdapter = new TakeOutPackageHuanGouAdapter(context, huoGouLists);
        listview_huangou.setAdapter(huanGouAdapter);
        // 点击单选
        listview_huangou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 改变换购的点击状态
                TakeOutShopCarModel.getInstance().changeHuanGouClickStatus(huoGouLists,position);
                // The model switches the selection among the exchange items, and the popup list is
                // redrawn to show it.
                huanGouAdapter.notifyDataSetChanged();
            }
        });
        // 确定
        TextView textView_ok = (TextView) view.findViewById(R.id.textView_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加换购
                TakeOutShopCarModel.getInstance().addHuangou(huoGouLists,carListIndex);
                // 刷新 换购状态
                TakeOutShopCarModel.getInstance().modificationClickStatus(1,carListIndex);
                // The exchange is recorded in the model before the popup closes, and the outer
                // adapter then rebinds so the exchange row reads the new isHuanGou state.
                popupWindow.dismiss();
                TakeOutShopCarAdapter.this.notifyDataSetChanged();
                ShopCarChangeObserve.getInstance().setData("");
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(android.R.color.holo_blue_dark);
        popupWindow.setBackgroundDrawable(dw);
        //设置PopupWindow显示和隐藏时的动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shown at the bottom of the window with no offset, as the gift popup is.
        popupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
    }

    /**
     * Holder for plain rows. Only the nested goods list changes per bind.
     */
    public class ViewHolderPuTong {
        ListView listView_dishes;
    }

    /**
     * Holder for full-reduction rows: goods list, subtotal, cash-back label, rule title and title
     * icon.
     */
    public class ViewHolderManJian {
        ListView listView_manjian;
        TextView textView_zhong;
        TextView textView_jian;
        TextView shop_car_full_titel;
        ImageView manjian_title_pic;
    }

    /**
     * Holder for full-gift rows. textView_zengp is the gift button and carries this holder as its
     * tag.
     */
    public class ViewHolderManZengClass {
        TextView textView_manzeng;
        TextView textView_zong;
        TextView textView_zengp;
        ListView listView_manzeng;
    }

    /**
     * Holder for exchange rows. textView_huangou is the exchange button and carries this holder as
     * its tag.
     */
    public class ViewHolderHuanGouClass {
        TextView textView_huan;
        ListView listView_huanguo;
        TextView textView_zong;
        TextView textView_huangou;

    }

}

/*
 * Binds the shopping-cart screen's outer list, one row per cart group, choosing among four row
 * layouts by the group's activity type: plain goods, spend-and-reduce, spend-and-get-a-gift, and
 * add-money exchange. getView inflates or reuses a row, caches its child views in a matching
 * holder, then hands it to one binder. Each binder reads totals, the reached rule and gift or
 * exchange state from the MallShopCarModel singleton, and sets a fresh goods adapter on the row's
 * nested ListView. The gift and exchange rows open a bottom PopupWindow whose confirm button
 * writes the picks back into the model, rebinds every row through notifyDataSetChanged and signals
 * ShopCarChangeObserve. A row's position is passed unchanged to the model as carListIndex, so the
 * model's groups must follow this list's order.
 */
package com.jalranex.ifood.module.mall.shopcar.adapter;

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
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGiveListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarHuoGouListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarListBean;
import com.jalranex.ifood.module.mall.shopcar.model.MallShopCarModel;

import java.math.BigDecimal;
import java.util.List;

public class MallShopCarAdapter extends BaseAdapter {


    /**
     * Used to inflate rows, build the nested goods adapters and popups, and size the popups
     * through CustomUnitUtil.
     */
    private Context context;
    /**
     * Kept by reference, not copied: getCount, getItem and every binder read this list directly,
     * so changes the caller makes to it appear on the next notifyDataSetChanged.
     */
    private List<MallShopCarListBean> takeOutShopCarListBeans;
    // 填充
    private LayoutInflater inflater;



    public MallShopCarAdapter(Context context,
                            List<MallShopCarListBean> takeOutShopCarListBeans) {
        //设置显示的上下文环境
        this.context = context;
        this.takeOutShopCarListBeans = takeOutShopCarListBeans;
        // Built once and reused for every row inflation in getView; the two popups create their
        // own inflater from context instead.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list gives an empty outer list; a null list would throw NullPointerException
        // here.
        return takeOutShopCarListBeans.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position means the outer ListView treats no row as selectable
        // or item-clickable; taps are handled only by the nested lists and the gift and exchange
        // buttons, which carry their own listeners.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return takeOutShopCarListBeans.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex;
        int type;
        // The activity type is stored as a string and parsed on every call, so a null or
        // non-numeric value throws NumberFormatException and fails getView for that row.
        sectionIndex = Integer.parseInt(takeOutShopCarListBeans.get(position).getAvtivityType());
        // Types 0 to 3 map to themselves and anything else falls back to the plain layout; for
        // example "2" gives the gift row and "5" gives type 0.
        if (sectionIndex == 0){
            type = 0;
        }else if (sectionIndex == 1){
            type = 1;
        }else if (sectionIndex == 2){
            type = 2;
        }else if (sectionIndex == 3){
            type = 3;
        }else {
            type = 0;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the count of distinct values getItemViewType returns (0 to 3), so the
        // ListView keeps a recycle pool per layout and only hands getView a convertView of the
        // same type.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolderPuTong viewHolderPuTong = null;
        ViewHolderManJian viewHolderManJian = null;
        ViewHolderManZengClass viewHolderManZengClass = null;
        ViewHolderHuanGouClass viewHolderHuanGouClass = null;
        // New row: inflate the layout for this type, look up its child views once into a new
        // holder, and store the holder as the row's tag so reuse can skip findViewById.
        if (convertView == null){
            switch (viewType) {
                case 0://普通
                    convertView = inflater.inflate(R.layout.shopingcar_item1,null);
                    viewHolderPuTong = new ViewHolderPuTong();
                    viewHolderPuTong.listView_dishes = (ListView) convertView.findViewById(R.id.listView_dishes);
                    viewHolderPuTong.listView_dishes.setTag(viewHolderPuTong);
                    convertView.setTag(viewHolderPuTong);
                    break;
                case 1: //满减
                    convertView = inflater.inflate(R.layout.shopingcar_item2,null);
                    viewHolderManJian = new ViewHolderManJian();
                    viewHolderManJian.shop_car_full_titel = (TextView) convertView.findViewById(R.id.shop_car_full_titel);
                    viewHolderManJian.listView_manjian = (ListView) convertView.findViewById(R.id.listView_manjian);
                    viewHolderManJian.textView_zhong = (TextView) convertView.findViewById(R.id.textView_zhong);
                    viewHolderManJian.textView_jian = (TextView) convertView.findViewById(R.id.textView_jian);
                    viewHolderManJian.manjian_title_pic = (ImageView) convertView.findViewById(R.id.manjian_title_pic);
                    viewHolderManJian.textView_zhong.setTag(viewHolderManJian);
                    viewHolderManJian.listView_manjian.setTag(viewHolderManJian);
                    convertView.setTag(viewHolderManJian);
                    break;
                case 2: //满赠
                    convertView = inflater.inflate(R.layout.shopingcar_item4,null);
                    viewHolderManZengClass = new ViewHolderManZengClass();
                    viewHolderManZengClass.textView_manzeng = (TextView) convertView.findViewById(R.id.textView_manzeng);
                    viewHolderManZengClass.textView_zong = (TextView) convertView.findViewById(R.id.textView_zong);
                    viewHolderManZengClass.textView_zengp = (TextView) convertView.findViewById(R.id.textView_zengp);
                    viewHolderManZengClass.listView_manzeng = (ListView) convertView.findViewById(R.id.listView_manzeng);
                    // The gift button's click listener in manZengData reads the holder back from
                    // textView_zengp's tag, so this setTag must stay.
                    viewHolderManZengClass.listView_manzeng.setTag(viewHolderManZengClass);
                    viewHolderManZengClass.textView_zengp.setTag(viewHolderManZengClass);
                    convertView.setTag(viewHolderManZengClass);
                    break;
                case 3: //换购
                    convertView = inflater.inflate(R.layout.shopingcar_item3,null);
                    viewHolderHuanGouClass = new ViewHolderHuanGouClass();
                    viewHolderHuanGouClass.textView_huan = (TextView) convertView.findViewById(R.id.textView_huan);
                    viewHolderHuanGouClass.textView_zong = (TextView) convertView.findViewById(R.id.textView_zong);
                    viewHolderHuanGouClass.textView_huangou = (TextView) convertView.findViewById(R.id.textView_huangou);
                    viewHolderHuanGouClass.listView_huanguo = (ListView) convertView.findViewById(R.id.listView_huanguo);
                    viewHolderHuanGouClass.listView_huanguo.setTag(viewHolderHuanGouClass);
                    // The exchange button's click listener in huanGouData reads the holder back
                    // from textView_huangou's tag, so this setTag must stay.
                    viewHolderHuanGouClass.textView_huangou.setTag(viewHolderHuanGouClass);
                    convertView.setTag(viewHolderHuanGouClass);
                    break;
            }
        }else {
            // Recycled row: because recycling is per view type, the tag is always the holder class
            // for this same viewType, so each cast holds.
            switch (viewType) {
                case 0: //普通
                    viewHolderPuTong = (ViewHolderPuTong) convertView.getTag();
                    break;
                case 1:
                    viewHolderManJian = (ViewHolderManJian) convertView.getTag();
                    break;
                case 2: //满赠
                    viewHolderManZengClass = (ViewHolderManZengClass) convertView.getTag();
                    break;
                case 3: //换购
                    viewHolderHuanGouClass = (ViewHolderHuanGouClass) convertView.getTag();
                    break;
            }
        }

        // Binding runs for both new and recycled rows, so each binder must set every view it
        // touches rather than rely on what the previous row left behind.
        switch (viewType) {
            case 0: //普通
                puTongData(viewHolderPuTong, position);
                break;
            case 1: //满减
                manJianData(viewHolderManJian, position);
                break;
            case 2: //满赠
                manZengData(viewHolderManZengClass, position);
                break;
            case 3: //换购
                huanGouData(viewHolderHuanGouClass, position);
                break;
        }
        return convertView;
    }





    /**
     * Plain row holder: only the nested goods list.
     */
    public class ViewHolderPuTong {
        ListView listView_dishes;
    }



    /**
     * Spend-and-reduce row holder: textView_zhong shows the subtotal, textView_jian the present
     * money, and the picture and title form the header above the goods list.
     */
    public class ViewHolderManJian {
        ListView listView_manjian;
        TextView textView_zhong;
        TextView textView_jian;
        ImageView manjian_title_pic;
        TextView  shop_car_full_titel;
    }



    /**
     * Gift row holder: textView_zengp is the claim button, textView_zong the subtotal and
     * textView_manzeng the rule message.
     */
    public class ViewHolderManZengClass {
        ListView listView_manzeng;
        TextView textView_manzeng;
        TextView textView_zong;
        TextView textView_zengp;
    }



    /**
     * Exchange row holder: textView_huangou is the exchange button, textView_zong the subtotal and
     * textView_huan the rule message.
     */
    public class ViewHolderHuanGouClass {
        TextView textView_huan;
        TextView textView_zong;
        TextView textView_huangou;
        ListView listView_huanguo;
    }


    /**
     * 初始化普通样式
     *
     * @param viewHolderPuTong
     */
    private void puTongData(ViewHolderPuTong viewHolderPuTong, int carListIndex) {
        // A new goods adapter is built on every bind, given the group's goods and its index.
        List<MallShopCarGoodsListBean> goodsList = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        MallShopCarGoodListAdapter listdishAdapter = new MallShopCarGoodListAdapter(context, goodsList, carListIndex);
        viewHolderPuTong.listView_dishes.setAdapter(listdishAdapter);
        // Runs after setAdapter, so it operates on the adapter just set; every binder ends with
        // this same pairing.
        ListViewInListView.setListViewHeight(viewHolderPuTong.listView_dishes, 0);
    }

    /**
     * 初始化满减样式
     *
     * @param viewHolderManJian
     */
    private void manJianData(ViewHolderManJian viewHolderManJian, int carListIndex) {
        // getRule's result is used as an index into this group's rule list, with -1 meaning no
        // rule is reached; -1 is the only sentinel the binders check.
        BigDecimal subtotal = MallShopCarModel.getInstance().getCount(carListIndex);
        viewHolderManJian.textView_zhong.setText("小计：￥" + PriceUtils.bdToStringWithTwoDecimal(subtotal));
        int ruleIndex = MallShopCarModel.getInstance().getRule(subtotal, takeOutShopCarListBeans.get(carListIndex).getRuleList());
        // Rule 0 decides the header: when its isNew flag is 1, the first-order picture and rule
        // 0's title are shown whatever rule was reached. Every branch reads get(0), so an empty
        // rule list throws IndexOutOfBoundsException.
        if (takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getIsNew() == 1){
            viewHolderManJian.manjian_title_pic.setImageResource(R.drawable.first_order_pic);
            viewHolderManJian.shop_car_full_titel.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
        }else {
            viewHolderManJian.manjian_title_pic.setImageResource(R.drawable.manjian);
            // No rule reached yet, so rule 0's title serves as the hint.
            if (ruleIndex == -1) {
                viewHolderManJian.shop_car_full_titel.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
            } else {
                // A reached rule shows its own threshold and reduction; for example a rule with
                // standard 100 and back 20 yields "购物满100元，已减20元".
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("购物满").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，已减").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getBack()).append("元");
                viewHolderManJian.shop_car_full_titel.setText(hintContent.toString());
            }
        }
        BigDecimal presentMoney = MallShopCarModel.getInstance().getItemPresentMoney(carListIndex);
        // A zero present money hides the line; any other value shows it with its amount, so a
        // recycled row never keeps a stale figure.
        if (PriceUtils.isEqualsTo(presentMoney, BigDecimal.ZERO)) {
            viewHolderManJian.textView_jian.setVisibility(View.GONE);
        } else {
            viewHolderManJian.textView_jian.setVisibility(View.VISIBLE);
            viewHolderManJian.textView_jian.setText("返现:￥" + PriceUtils.bdToStringWithTwoDecimal(presentMoney));
        }
        List<MallShopCarGoodsListBean> goodsList_jian = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        MallShopCarGoodListAdapter adapter = new MallShopCarGoodListAdapter(context, goodsList_jian, carListIndex);
        viewHolderManJian.listView_manjian.setAdapter(adapter);
        ListViewInListView.setListViewHeight(viewHolderManJian.listView_manjian, 0);
    }

    /**
     * 初始化满赠样式
     */
    private void manZengData(ViewHolderManZengClass viewHolderManZengClass, int carListIndex) {
        BigDecimal subtotal = MallShopCarModel.getInstance().getCount(carListIndex);
        viewHolderManZengClass.textView_zong.setText("小计：￥" + PriceUtils.bdToStringWithTwoDecimal(subtotal));
        int ruleIndex = MallShopCarModel.getInstance().getRule(subtotal, takeOutShopCarListBeans.get(carListIndex).getRuleList());
        // With no rule reached the button is disabled and greyed, so taps never reach the listener
        // set below; it stays visible unless the model already reports a gift taken.
        if (ruleIndex == -1) {
            //未达到赠送条件
            viewHolderManZengClass.textView_manzeng.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
            viewHolderManZengClass.textView_zengp.setEnabled(false);
            viewHolderManZengClass.textView_zengp.setBackgroundResource(R.drawable.zeng_uncheck);
        } else {
            boolean isGive = MallShopCarModel.getInstance().isGive(carListIndex);
            // Rule reached: the button is enabled either way, and the hint switches from rule 0's
            // title to the reached rule's threshold once the model reports the gift as taken.
            if (isGive) {
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("购物已满").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，赠品已领");
                viewHolderManZengClass.textView_manzeng.setText(hintContent.toString());
                viewHolderManZengClass.textView_zengp.setEnabled(true);
                viewHolderManZengClass.textView_zengp.setBackgroundResource(R.drawable.lingzeng);
            } else {
                viewHolderManZengClass.textView_manzeng.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
                viewHolderManZengClass.textView_zengp.setEnabled(true);
                viewHolderManZengClass.textView_zengp.setBackgroundResource(R.drawable.lingzeng);
            }
        }

        // The listener is replaced on every bind, so it captures this bind's ruleIndex and
        // carListIndex; an empty gift list for the reached rule opens nothing.
        viewHolderManZengClass.textView_zengp.setOnClickListener(new View.OnClickListener() { //领赠品标签
            public void onClick(View v) {
                final ViewHolderManZengClass viewHolderManZengClass = (ViewHolderManZengClass) v.getTag();
                List<MallShopCarGiveListBean> takeOutShopCarGiveListBeans = MallShopCarModel.getInstance().currentGiveList(ruleIndex, carListIndex);
                if (takeOutShopCarGiveListBeans.size() > 0) {
                    showManZengPopUp(v, viewHolderManZengClass, takeOutShopCarGiveListBeans, carListIndex);
                }
            }
        });
        List<MallShopCarGoodsListBean> goodsList_zeng = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        MallShopCarGoodListAdapter adapter = new MallShopCarGoodListAdapter(context, goodsList_zeng, carListIndex);
        viewHolderManZengClass.listView_manzeng.setAdapter(adapter);
        ListViewInListView.setListViewHeight(viewHolderManZengClass.listView_manzeng, 0);
        // Visibility is decided last and overrides the branches above: once a gift has been taken
        // the button is hidden, even though it was just enabled.
        boolean isGive = MallShopCarModel.getInstance().isGive(carListIndex);
        if (isGive) {
            viewHolderManZengClass.textView_zengp.setVisibility(View.GONE);
        } else {
            viewHolderManZengClass.textView_zengp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 满赠商品选择弹窗
     *
     * @param v
     */
    private void showManZengPopUp(View v, final ViewHolderManZengClass viewHolderManZengClass, final List<MallShopCarGiveListBean> takeOutShopCarGiveListBeans, final int carListIndex) {
        // Shares the package_huangou layout with the exchange popup; only the title text, the
        // adapter and the status code on confirm differ.
        View view = LayoutInflater.from(context).inflate(R.layout.package_huangou, null);
        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        // Width and height are computed by CustomUnitUtil from the screen with factors 100 and 60.
        final PopupWindow popupWindow = new PopupWindow(view,   customUnitUtil.getScreenWidthScale(context,100), customUnitUtil.getScreenHeightScale(context,60));
        final ListView listview_huangou = (ListView) view.findViewById(R.id.listView_huangou);
        TextView textView_info = (TextView) view.findViewById(R.id.textView_info);
        TextView give_and_huangou_tv = (TextView) view.findViewById(R.id.give_and_huangou_tv);
        give_and_huangou_tv.setText("满赠");
        // When a gift is already taken the info line shows a fixed numerator of 1 over the offered
        // count; for example three candidate gifts give "已赠1/3件".
        boolean isGive = MallShopCarModel.getInstance().isGive(carListIndex);
        if (isGive) {
            textView_info.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已赠1/").append(takeOutShopCarGiveListBeans.size()).append("件");
            textView_info.setText(stringBuffer.toString());
        } else {
            textView_info.setVisibility(View.GONE);
        }
        final MallPackageGiveAdapter giveAdapter = new MallPackageGiveAdapter(context, takeOutShopCarGiveListBeans);
        listview_huangou.setAdapter(giveAdapter);
        listview_huangou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state lives in the beans of the shared list and is changed through the
                // model, so the adapter only has to redraw.
                MallShopCarModel.getInstance().changeGiveClickStatus(takeOutShopCarGiveListBeans, position);
                giveAdapter.notifyDataSetChanged();
            }
        });
        TextView textView_ok = (TextView) view.findViewById(R.id.textView_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm order: the model records the chosen gifts and the click status is
                // updated with code 0 (the exchange popup passes 1), then the popup closes,
                // notifyDataSetChanged rebinds all rows so the button and hint reflect the new
                // state, and ShopCarChangeObserve is signalled last.
                MallShopCarModel.getInstance().addGive(takeOutShopCarGiveListBeans, carListIndex);
                MallShopCarModel.getInstance().modificationClickStatus(0, carListIndex);
                popupWindow.dismiss();
                notifyDataSetChanged();
                ShopCarChangeObserve.getInstance().setData("");
            }
        });
        // Focusable plus outside-touchable, together with a background drawable, lets a tap
        // outside or the back key dismiss the popup; older Android versions ignore outside touches
        // when no background is set.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(android.R.color.holo_blue_dark);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shown at the bottom of the window that holds v, with zero offsets.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 初始化换购样式
     */
    private void huanGouData(ViewHolderHuanGouClass viewHolderHuanGouClass, int carListIndex) {
        // The shown subtotal comes from getCount, but the rule is chosen from getNormalCount, so
        // the threshold check can run on a different amount than the one displayed.
        BigDecimal subtotal = MallShopCarModel.getInstance().getCount(carListIndex);
        viewHolderHuanGouClass.textView_zong.setText("小计:￥" + PriceUtils.bdToStringWithTwoDecimal(subtotal));
        BigDecimal normalSubtotal = MallShopCarModel.getInstance().getNormalCount(carListIndex);
        final int ruleIndex = MallShopCarModel.getInstance().getRule(normalSubtotal, takeOutShopCarListBeans.get(carListIndex).getRuleList());
        // No rule reached: the exchange button is disabled and hidden.
        if (ruleIndex == -1) {
            viewHolderHuanGouClass.textView_huan.setText(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(0).getTitle());
            viewHolderHuanGouClass.textView_huangou.setEnabled(false);
            viewHolderHuanGouClass.textView_huangou.setVisibility(View.GONE);
        } else {
            // Rule reached: after an exchange the button is hidden, though its againhuan
            // background is still set; before one it is shown, and the hint carries the rule's
            // threshold, for example standard 50 gives "已满50元，可以加钱换购".
            boolean isHuanGou = MallShopCarModel.getInstance().isHuanGou(carListIndex);
            if (isHuanGou) {
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("已满").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，已换购");
                viewHolderHuanGouClass.textView_huan.setText(hintContent.toString());
                viewHolderHuanGouClass.textView_huangou.setEnabled(true);
                viewHolderHuanGouClass.textView_huangou.setVisibility(View.GONE);
                viewHolderHuanGouClass.textView_huangou.setBackgroundResource(R.drawable.againhuan_button);
            } else {
                StringBuffer hintContent = new StringBuffer();
                hintContent.append("已满").append(takeOutShopCarListBeans.get(carListIndex).getRuleList().get(ruleIndex).getStandard()).append("元，可以加钱换购");
                viewHolderHuanGouClass.textView_huan.setText(hintContent.toString());
                viewHolderHuanGouClass.textView_huangou.setEnabled(true);
                viewHolderHuanGouClass.textView_huangou.setVisibility(View.VISIBLE);
                viewHolderHuanGouClass.textView_huangou.setBackgroundResource(R.drawable.huan_button);
            }
        }

        // ruleIndex is final here and is captured with carListIndex from this bind; an empty
        // exchange list for that rule opens nothing.
        viewHolderHuanGouClass.textView_huangou.setOnClickListener(new View.OnClickListener() {//换购标签
            @Override
            public void onClick(View v) {
                final ViewHolderHuanGouClass viewHolderHuanGouClass = (ViewHolderHuanGouClass) v.getTag();
                final List<MallShopCarHuoGouListBean> takeOutShopCarHuoGouListBeans = MallShopCarModel.getInstance().currentHuangouList(ruleIndex, carListIndex);
                if (takeOutShopCarHuoGouListBeans.size() > 0) {
                    showHuanGouPopUp(v, viewHolderHuanGouClass, takeOutShopCarHuoGouListBeans, carListIndex);
                }
            }
        });
        // Unlike the gift row, button visibility is fully set in the branches above, so nothing
        // overrides it after the goods list is bound.
        List<MallShopCarGoodsListBean> goodsList_huan = takeOutShopCarListBeans.get(carListIndex).getGoodsList();
        MallShopCarGoodListAdapter adapter = new MallShopCarGoodListAdapter(context, goodsList_huan, carListIndex);
        viewHolderHuanGouClass.listView_huanguo.setAdapter(adapter);
        ListViewInListView.setListViewHeight(viewHolderHuanGouClass.listView_huanguo, 0);
    }

    /**
     * 换购商品弹窗
     *
     * @param v
     */
    private void showHuanGouPopUp(View v, final ViewHolderHuanGouClass viewHolderHuanGouClass, final List<MallShopCarHuoGouListBean> huoGouLists, final int carListIndex) {
        // Mirrors showManZengPopUp with exchange beans and adapter, the title "换购", and status
        // code 1 on confirm.
        View view = LayoutInflater.from(context).inflate(R.layout.package_huangou, null);
        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        final PopupWindow popupWindow = new PopupWindow(view, customUnitUtil.getScreenWidthScale(context,100), customUnitUtil.getScreenHeightScale(context,60));
        final ListView listview_huangou = (ListView) view.findViewById(R.id.listView_huangou);
        TextView textView_info = (TextView) view.findViewById(R.id.textView_info);
        TextView give_and_huangou_tv = (TextView) view.findViewById(R.id.give_and_huangou_tv);
        give_and_huangou_tv.setText("换购");
        // After an exchange the info line shows 1 over the offered count; for example two offered
        // items give "已换购1/2件".
        boolean isHuanGou = MallShopCarModel.getInstance().isHuanGou(carListIndex);
        if (isHuanGou) {
            textView_info.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已换购1/").append(huoGouLists.size()).append("件");
            textView_info.setText(stringBuffer.toString());
        } else {
            textView_info.setVisibility(View.GONE);
        }

        final MallPackageHuanGouAdapter huanGouAdapter = new MallPackageHuanGouAdapter(context, huoGouLists);
        listview_huangou.setAdapter(huanGouAdapter);
        listview_huangou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model updates selection in the shared bean list, then the adapter redraws
                // from it.
                MallShopCarModel.getInstance().changeHuanGouClickStatus(huoGouLists, position);
                huanGouAdapter.notifyDataSetChanged();
            }
        });
        TextView textView_ok = (TextView) view.findViewById(R.id.textView_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm order as the gift popup: record the picks, set status 1, dismiss,
                // rebind all rows, then signal ShopCarChangeObserve.
                MallShopCarModel.getInstance().addHuangou(huoGouLists, carListIndex);
                MallShopCarModel.getInstance().modificationClickStatus(1, carListIndex);
                popupWindow.dismiss();
                notifyDataSetChanged();
                ShopCarChangeObserve.getInstance().setData("");
            }
        });
        popupWindow.setFocusable(true);//点击空白关闭PopupWindow
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(android.R.color.holo_blue_dark);
        popupWindow.setBackgroundDrawable(dw);
        //设置窗口动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //显示PopupWindow
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}

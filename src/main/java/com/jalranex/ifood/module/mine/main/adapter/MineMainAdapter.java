/*
 * Backs a list of fixed rows, each a MineItem with a type code, a title and an optional tip. Each
 * static builder returns a new mutable list that can back its own adapter. The tip setters change
 * the tips of matching rows in place and then refresh the list. getView shows a tip only when it
 * is non-empty, so both null and "" hide it.
 */
package com.jalranex.ifood.module.mine.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.main.bean.MineMainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"主界面的功能列表（钱包、优惠券、积分、收藏、企业定制、意见反馈、客服电话）
 * 每一行显示标题和右侧的提示文字
 */
public class MineMainAdapter extends BaseAdapter {

    /** 客服电话 */
    public static final String SERVICE_PHONE = "4000000000";

    /** 列表项类型 */
    public static final int TYPE_WALLET = 1;
    /**
     * The tip setters match rows by these values, so each must stay distinct. A row whose type
     * matches none of them keeps its tip untouched.
     */
    public static final int TYPE_COUPON = 2;
    public static final int TYPE_SCORE = 3;
    public static final int TYPE_COLLECTION = 4;
    public static final int TYPE_ENTERPRISE = 5;
    public static final int TYPE_FEEDBACK = 6;
    public static final int TYPE_CLIENT_SERVICE = 7;

    /**
     * 列表中的一项
     */
    public static class MineItem {
        public int type;
        public String title;
        /** 右侧的提示文字，为空时不显示 */
        public String tip;

        public MineItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * The list is stored by reference, so the tip setters change the caller's MineItem objects as
     * well.
     */
    private List<MineItem> list;
    private LayoutInflater inflater;

    public MineMainAdapter(Context context, List<MineItem> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /** 第一组：钱包、优惠券、积分 */
    public static List<MineItem> buildMineList1() {
        // Each call builds a fresh list, so tips set on one adapter's rows don't appear in
        // another's.
        List<MineItem> items = new ArrayList<MineItem>();
        items.add(new MineItem(TYPE_WALLET, "饭卡/钱包"));
        items.add(new MineItem(TYPE_COUPON, "优惠券"));
        items.add(new MineItem(TYPE_SCORE, "会员积分"));
        return items;
    }

    /** 第二组：我的收藏、企业定制 */
    public static List<MineItem> buildMineList2() {
        List<MineItem> items = new ArrayList<MineItem>();
        items.add(new MineItem(TYPE_COLLECTION, "我的收藏"));
        items.add(new MineItem(TYPE_ENTERPRISE, "企业定制"));
        return items;
    }

    /** 第三组：意见反馈、客服电话 */
    public static List<MineItem> buildMineList3() {
        List<MineItem> items = new ArrayList<MineItem>();
        items.add(new MineItem(TYPE_FEEDBACK, "意见反馈"));
        items.add(new MineItem(TYPE_CLIENT_SERVICE, "客服电话"));
        return items;
    }

    /**
     * 用"我的"数据填写钱包余额、优惠券张数和积分的提示
     */
    public void setMyWalletTips(MineMainBean mineMainBean) {
        // Null data leaves the existing tips as they are. Use clearWalletTips to blank them.
        if (mineMainBean == null) {
            return;
        }
        for (MineItem item : list) {
            if (item.type == TYPE_WALLET) {
                // A null or empty money value clears the tip, which hides it. Otherwise the unit
                // is appended, so "12.5" shows as "12.5元".
                item.tip = TextUtils.isEmpty(mineMainBean.getMoney()) ? null : mineMainBean.getMoney() + "元";
            } else if (item.type == TYPE_COUPON) {
                item.tip = TextUtils.isEmpty(mineMainBean.getCouponNum()) ? null : mineMainBean.getCouponNum() + "张优惠券";
            } else if (item.type == TYPE_SCORE) {
                item.tip = TextUtils.isEmpty(mineMainBean.getScore()) ? null : mineMainBean.getScore() + "积分";
            }
        }
        // This call is needed so that visible rows bind again, because nothing observes changes to
        // the tip fields.
        notifyDataSetChanged();
    }

    /**
     * 未登录时清除钱包、优惠券、积分的提示
     */
    public void clearWalletTips() {
        for (MineItem item : list) {
            // Only the three account rows are cleared; the service-phone tip stays.
            if (item.type == TYPE_WALLET || item.type == TYPE_COUPON || item.type == TYPE_SCORE) {
                item.tip = null;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 客服电话一项显示电话号码
     */
    public void setClientServiceTip() {
        for (MineItem item : list) {
            if (item.type == TYPE_CLIENT_SERVICE) {
                // This applies to every row of this type in the list; the list from buildMineList3
                // has one.
                item.tip = SERVICE_PHONE;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list and not the
        // item itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated and looked up only for a new row. A recycled row reuses the Holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_mine_list_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.mineItemTitleTv);
            holder.tipTv = (TextView) convertView.findViewById(R.id.mineItemTipTv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MineItem item = list.get(position);
        holder.titleTv.setText(item.title);
        // The text is also reset, so a recycled row cannot keep an earlier row's tip.
        if (TextUtils.isEmpty(item.tip)) {
            holder.tipTv.setText("");
            holder.tipTv.setVisibility(View.GONE);
        } else {
            holder.tipTv.setText(item.tip);
            holder.tipTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {
        TextView titleTv;
        TextView tipTv;
    }
}

/*
 * Feeds a wheel picker with the labels of a list of amount items. Each row is built from the
 * item_invest layout, and the label is written into invest_money_tv.
 */
package com.jalranex.ifood.module.vipprivileges.adapter;

import android.content.Context;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 *
 * 包含储值的储值adapter
 *
 */
public class InvestAdapter extends AbstractWheelTextAdapter {
    private List<ItemBean> list;

    public InvestAdapter(Context context, List<ItemBean> list) {
        super(context);
        this.list = list;
        initCustomStyle();
    }

    private void initCustomStyle() {
        // adjust styles
        setItemResource(R.layout.item_invest);
        // Tells the base adapter which view in each row layout receives the text from getItemText.
        setItemTextResource(R.id.invest_money_tv);
    }


    @Override
    protected CharSequence getItemText(int index) {
        // Only the label is shown; callers read itemValue through getList.
        return list == null ? "" : list.get(index).itemText;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero rows, so the wheel stays empty.
        return list == null ? 0 : list.size();
    }


    public List<ItemBean> getList() {
        return list;
    }


}

/*
 * Lists the items inside one set meal as read-only rows of name, price and quantity, taken
 * directly from the list passed in. Rows are recycled through a holder kept as the view tag, and
 * getView rewrites every field on each call, so reused rows never show the previous item.
 */
package com.jalranex.ifood.module.takeout.shopcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGoodsBean;

import java.util.List;

/**
 * Title: TakeOutPackageAdapter Description:
 * <p>
 * 套餐内商品明细适配器
 * </p>
 */
public class TakeOutPackageAdapter extends BaseAdapter {
    //数据集合
    private List<TakeOutShopCarGoodsBean> list;
    //布局转换器
    private LayoutInflater inflater;

    public TakeOutPackageAdapter(Context context, List<TakeOutShopCarGoodsBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list must be non-null; an empty list shows no rows.
     */
    public int getCount() {
        return list.size();
    }

    /**
     * Every row is disabled, so taps do nothing and rows show no pressed state.
     */
    @Override
    public boolean isEnabled(int position) {
        // 列表项不可点击
        return false;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row id is just the position, so rows have no stable ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MyPackageHolder mHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.packageitem, null);// 加载item布局文件
            // 找控件
            mHolder = new MyPackageHolder();
            mHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            mHolder.textView_value = (TextView) convertView.findViewById(R.id.textView_value);
            mHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
            convertView.setTag(mHolder);//给view添加一个标签，也就是跟view有联系，我们可以通过setTag与getTag把这个标签拿出来用
        } else {// 存在
            mHolder = (MyPackageHolder) convertView.getTag();
        }
        String name = list.get(position).getGoodsName();// 单个套餐内的商品名称
        double values = list.get(position).getGoodsPrice();// 单个套餐内的商品的价格
        int number = list.get(position).getGoodsAmount();// 单个套餐内的商品的数量
        // 套餐里商品明细,根据所需的数据重新设置列表样式
        mHolder.textView_name.setText(name);// 商品名称
        mHolder.textView_value.setText("￥" + UtilUnit.lastTwo(values));// 商品价格
        // Quantity shows as x followed by the count, for example x2.
        mHolder.textView_num.setText("x" + number);// 套餐内商品的数量
        return convertView;
    }

    class MyPackageHolder {
        TextView textView_name;
        TextView textView_value;
        TextView textView_num;
    }
}

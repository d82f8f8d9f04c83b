/*
 * Shows the gifts offered with a set meal, each with a picture, name, price and a marker when
 * selected, taken from the list passed in. Pictures load through the shared Universal Image Loader
 * instance, fetched on first use, with a placeholder when a gift has no picture URL. Recycled rows
 * keep their holder as the view tag, and each field, including the marker's visibility, is reset
 * per call so a reused row matches its new item.
 */
package com.jalranex.ifood.module.takeout.shopcar.adapter;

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
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGiveListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Title:TakeOutPackageGiveAdapter
 * Description:
 * <p>套餐赠送商品的适配器</p>
 */
public class TakeOutPackageGiveAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TakeOutShopCarGiveListBean> takeOutShopCarGiveListBeanst;//购物车赠送商品的集合
    /**
     * Fetched on the first row that has a picture, then reused for later rows.
     */
    private ImageLoader imageLoader;
    private Context context;
    public TakeOutPackageGiveAdapter(Context context,List<TakeOutShopCarGiveListBean> takeOutShopCarGiveListBeanst) {
        super();
        this.context = context;
        this.takeOutShopCarGiveListBeanst = takeOutShopCarGiveListBeanst;
        inflater = LayoutInflater.from(context);

    }

    public int getCount() {
        return takeOutShopCarGiveListBeanst.size();
    }

    public Object getItem(int position) {
        return takeOutShopCarGiveListBeanst.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        MyHuanGouHolder myHuanGouHolder ;
        if(view == null){
            // Uses the same row layout and ids as the exchange adapter.
            view = inflater.inflate(R.layout.package_huangou_item, null);
            myHuanGouHolder = new MyHuanGouHolder();
            myHuanGouHolder.textView_huangou_name = (TextView) view.findViewById(R.id.textView_huangou_name);
            myHuanGouHolder.textView_value = (TextView) view.findViewById(R.id.textView_value);
            myHuanGouHolder.image_huangou = (ImageView) view.findViewById(R.id.image_huangou);
            myHuanGouHolder.layout_huangou = (LinearLayout) view.findViewById(R.id.layout_huangou);
            view.setTag(myHuanGouHolder);
        }else{
            myHuanGouHolder = (MyHuanGouHolder) view.getTag();
        }
        String goodsPic = takeOutShopCarGiveListBeanst.get(position).getGoodsPic();
        // A null or empty URL shows the wu_tu drawable instead; that branch is needed because a
        // recycled ImageView may still hold another gift's picture.
        if(goodsPic != null && !goodsPic.equalsIgnoreCase("")){//礼品的图片地址
            if(imageLoader == null){
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(goodsPic,
                    myHuanGouHolder.image_huangou, ImageOptions.normalImageDiaplayOptions());
        }else{
            myHuanGouHolder.image_huangou.setImageResource(R.drawable.wu_tu);
        }
        myHuanGouHolder.textView_huangou_name.setText(takeOutShopCarGiveListBeanst.get(position).getGoodsName());
        // The price is a boxed number unboxed here, so every gift must carry a non-null price.
        myHuanGouHolder.textView_value.setText("￥" + UtilUnit.lastTwo(takeOutShopCarGiveListBeanst.get(position).getGoodsPrice().doubleValue()));
        boolean isChecked = takeOutShopCarGiveListBeanst.get(position).isCheck();
        // Both branches set visibility; otherwise a recycled row could keep the previous gift's
        // marker.
        if(isChecked){//选中时显示选中标记
            myHuanGouHolder.layout_huangou.setVisibility(View.VISIBLE);
        }else{
            myHuanGouHolder.layout_huangou.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Caches the row's widgets, so findViewById runs only when a row is first inflated.
     */
    private class MyHuanGouHolder {
        TextView textView_huangou_name;//礼品替换商品的名称
        TextView textView_value;//赠送商品的价格
        ImageView image_huangou;//礼品替换商品图片
        /**
         * Container shown only for checked gifts, acting as the selection marker.
         */
        LinearLayout layout_huangou;
    }


}

/*
 * Shows the items that can be swapped into a set meal, each with a picture, name, price and a
 * marker when selected, backed directly by the given list. Row views are reused through a holder
 * stored as the tag, and each call rewrites the text, the picture and the marker visibility.
 * Pictures come from the shared Universal Image Loader instance, fetched when first needed, and
 * items without a picture URL get a placeholder.
 */
package com.jalranex.ifood.module.takeout.shopcar.adapter;

import android.annotation.SuppressLint;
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
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarHuoGouListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/************
 * Title:TakeOutPackageHuanGouAdapter
 * Description:
 * <p>套餐换购商品适配器</p>
 ************/
public class TakeOutPackageHuanGouAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Read on every getView call; the caller must call notifyDataSetChanged after changing it.
     */
    private List<TakeOutShopCarHuoGouListBean> list;
    /**
     * Stays null until a row with a picture URL is drawn.
     */
    private ImageLoader imageLoader;

    private Context context;

    @SuppressLint("UseSparseArrays")
    public TakeOutPackageHuanGouAdapter(Context context,List<TakeOutShopCarHuoGouListBean> list) {
        super();
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);

    }


    /**
     * An empty list gives an empty list view; a null list cannot be used.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        MyHuanGouHolder myHuanGouHolder ;
        if(view == null){
            // Inflated without a parent, so XML layout params on the row root are ignored.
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
        String goodsPic = list.get(position).getGoodsPic();
        // A null or empty URL falls back to the wu_tu drawable, which also replaces any picture
        // left on a recycled view.
        if(goodsPic != null && !goodsPic.equalsIgnoreCase("")){//换购商品的图片地址
            if(imageLoader == null){
                imageLoader = ImageLoader.getInstance();
            }

            imageLoader.displayImage(goodsPic,
                    myHuanGouHolder.image_huangou, ImageOptions.normalImageDiaplayOptions());
        }else{
            myHuanGouHolder.image_huangou.setImageResource(R.drawable.wu_tu);
        }
        myHuanGouHolder.textView_huangou_name.setText(list.get(position).getGoodsName());
        // getGoodsPrice is unboxed here, so a null price would throw.
        myHuanGouHolder.textView_value.setText("￥" + UtilUnit.lastTwo(list.get(position).getGoodsPrice().doubleValue()));
        boolean isChecked = list.get(position).isCheck();
        // Visibility is set in both branches because recycled rows carry over the old state.
        if(isChecked){//选中时显示选中标记
            myHuanGouHolder.layout_huangou.setVisibility(View.VISIBLE);
        }else{
            myHuanGouHolder.layout_huangou.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Holder cached in the row's tag to skip repeated view lookups.
     */
    private class MyHuanGouHolder {
        TextView textView_huangou_name;//换购商品的名称
        TextView textView_value;//换购商品的价格
        ImageView image_huangou;//换购商品图片
        /**
         * Selection marker container, visible only when the item is checked.
         */
        LinearLayout layout_huangou;
    }


}

/*
 * Binds hot-seller items to gallery cells and opens the goods details screen when a cell's image
 * is tapped. Each cell shows an image, the goods name, the current price and the store name.
 * Callers fill the backing list through initList or addList, and the host view then calls getView
 * for each position. getView inflates or reuses a cell, caches its child views in a ViewHolder,
 * and hands off to setContentView for binding. The tap turns the hot-seller item into a
 * MallGoodsBean, since that is the type passed to the details screen.
 */
package com.jalranex.ifood.module.mall.goodlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.goodlist.bean.MallHotSellerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MallGoodLisGalleryAdapter extends BaseAdapter {


    private Context context;
    /**
     * Backing list. It starts empty, but initList replaces it outright, so after that call the
     * adapter shares the caller's list object.
     */
    private List<MallHotSellerBean> mallHotSellerBeans;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;


    public List<MallHotSellerBean> getList() {
        return mallHotSellerBeans;
    }


    public MallGoodLisGalleryAdapter(Context context) {
        this.context = context;
        mallHotSellerBeans = new ArrayList<>();
        mInflater =LayoutInflater.from(context);
    }
    /**
     * Appends to whatever list is current, including one handed in earlier through initList, so
     * that caller's list grows too. Neither this method nor initList tells the host view to
     * redraw.
     */
    public void addList(List<MallHotSellerBean> addList){
        mallHotSellerBeans.addAll(addList);
    }
    public void initList(List<MallHotSellerBean> addList){
        mallHotSellerBeans=addList;
    }

    @Override
    public int getCount() {
        return mallHotSellerBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mallHotSellerBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no cell to reuse, so one is inflated and its child
        // lookups are cached in the tag. Otherwise the cached holder is read back, so findViewById
        // does not run on every scroll.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.brand_gallery_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.brand_galleryItem_image);
            viewHolder.hotSellerTitleView=(TextView)convertView.findViewById(R.id.brand_galleryItem_packageName);
            viewHolder.hotSellerNewPriceView=(TextView) convertView.findViewById(R.id.brand_gallery_hotSaller_newPraise);
            viewHolder.hotSellerRestuarantView = (TextView) convertView.findViewById(R.id.brand_galleryItem_restuarantTitle);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }


    /**
     * Binds nothing when the list is null or empty. The click listener is set again on every bind,
     * so a reused cell opens the item now at this position rather than the one it first showed.
     */
    private void setContentView(ViewHolder viewHolder, int position){
        if(mallHotSellerBeans!=null&&mallHotSellerBeans.size()>0){
            final  MallHotSellerBean mallHotSellerBean= mallHotSellerBeans.get(position);
            // Taken once, on the first bind, from the library's shared instance.
            if(imageLoader==null){
                imageLoader= ImageLoader.getInstance();
            }
            imageLoader.displayImage(mallHotSellerBean.getImgUrl(), viewHolder.imageView, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the hot-seller fields into a new MallGoodsBean. The sales volume is a
                    // fixed string, not a value taken from the item.
                    MallGoodsBean mallGoodsBean = new MallGoodsBean();
                    mallGoodsBean.setCurrentPrice(mallHotSellerBean.getCurrentPrice());
                    mallGoodsBean.setGoodsId(mallHotSellerBean.getGoodsId());
                    mallGoodsBean.setGoodsName(mallHotSellerBean.getGoodsName());
                    mallGoodsBean.setImgUrl(mallHotSellerBean.getImgUrl());
                    mallGoodsBean.setSalesVolume("10");
                    mallGoodsBean.setStoreId(mallHotSellerBean.getStoreId());
                    mallGoodsBean.setStoreName(mallHotSellerBean.getStoreName());

                    Intent intent = new Intent(context, MallGoodsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Sent as a Serializable under the key "mallGoodsBean", which the details
                    // screen has to read with the same key.
                    bundle.putSerializable("mallGoodsBean", mallGoodsBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            viewHolder.hotSellerTitleView.setText(mallHotSellerBean.getGoodsName());
            viewHolder.hotSellerNewPriceView.setText(mallHotSellerBean.getCurrentPrice());
            viewHolder.hotSellerRestuarantView.setText(mallHotSellerBean.getStoreName());
        }
    }
    private class ViewHolder {
        private ImageView imageView;
        private TextView hotSellerTitleView;
        private TextView hotSellerRestuarantView;
        private TextView hotSellerNewPriceView;

    }

}

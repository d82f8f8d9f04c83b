/*
 * Binds hot-seller items to gallery cells showing an image, the goods name, the current price and
 * the store name, and sizes each cell from the screen width. The context, inflater and list come
 * from JpBaseAdapter. getView inflates or reuses a cell and caches its children; setContentView
 * then fills them from the item at that position. No click handling is set up here, unlike the
 * image tap in MallGoodLisGalleryAdapter.
 */
package com.jalranex.ifood.module.mall.goodlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.mall.goodlist.bean.MallHotSellerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewMallGoodLisGalleryAdapter  extends JpBaseAdapter<MallHotSellerBean> {


    private ImageLoader imageLoader;


    public NewMallGoodLisGalleryAdapter(Context context,List<MallHotSellerBean> list) {
        super(context,list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated cell gets the fixed size; a reused cell keeps the size it was
        // given when it was inflated.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView = inflater.inflate(R.layout.brand_gallery_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.brand_galleryItem_image);
            viewHolder.hotSellerTitleView=(TextView)convertView.findViewById(R.id.brand_galleryItem_packageName);
            viewHolder.hotSellerNewPriceView=(TextView) convertView.findViewById(R.id.brand_gallery_hotSaller_newPraise);
            viewHolder.hotSellerRestuarantView = (TextView) convertView.findViewById(R.id.brand_galleryItem_restuarantTitle);
            viewHolder.brand_galleryItem_View_father =  (LinearLayout)convertView.findViewById(R.id.brand_galleryItem_View_father);
            CustomUnitUtil cu = new CustomUnitUtil();
            // Take W as the value getScreenWidthScale returns for 100. The width is W/3 using
            // integer division, and the height is W/2.5 truncated to an int. For W = 1000 that
            // gives 333 by 400, so each cell is slightly taller than it is wide.
            LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(cu.getScreenWidthScale(context, 100)/3,(int) ((cu.getScreenWidthScale(context, 100)/2.5)));
            viewHolder.brand_galleryItem_View_father.setLayoutParams(linearParams);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }


    /**
     * Binds nothing when the list is null or empty. The image loader is the library's shared
     * instance, fetched on the first bind and kept for later ones.
     */
    private void setContentView(ViewHolder viewHolder, int position){
        if(list!=null&&list.size()>0){
            final  MallHotSellerBean mallHotSellerBean= list.get(position);
            if(imageLoader==null){
                imageLoader= ImageLoader.getInstance();
            }
            imageLoader.displayImage(mallHotSellerBean.getImgUrl(), viewHolder.imageView, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            viewHolder.hotSellerTitleView.setText(mallHotSellerBean.getGoodsName());
            viewHolder.hotSellerNewPriceView.setText(mallHotSellerBean.getCurrentPrice());
            viewHolder.hotSellerRestuarantView.setText(mallHotSellerBean.getStoreName());
        }
    }
    /**
     * Cached child views of one cell, including the root layout whose size is set above.
     */
    private class ViewHolder {
        private ImageView imageView;
        private TextView hotSellerTitleView;
        private TextView hotSellerRestuarantView;
        private TextView hotSellerNewPriceView;
        private LinearLayout brand_galleryItem_View_father;

    }
}

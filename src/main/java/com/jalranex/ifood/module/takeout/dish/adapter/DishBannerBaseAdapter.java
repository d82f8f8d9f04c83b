/*
 * Feeds banner images to a scrolling view as an endless loop. getCount reports Integer.MAX_VALUE
 * and each position wraps onto the banner list by modulo. Rows reuse an inflated image_list view
 * through ViewHolder tags, and setContentView loads the wrapped banner's image, with a
 * placeholder, through a shared ImageLoader.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：外卖、套餐广告页
 */
public class DishBannerBaseAdapter extends BaseAdapter {
    private List<BannerBean> bannerLists;
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;

    public DishBannerBaseAdapter(Context context,List<BannerBean> bannerLists) {
        this.context = context;
        this.bannerLists = bannerLists;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reporting the largest int lets the view keep scrolling almost without end; the real
        // content repeats every bannerLists.size() positions.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position onto the list, e.g. with 3 banners position 7 gives index 1. The list
        // must be non-empty here, because a size of zero would divide by zero.
        return bannerLists.get(position%bannerLists.size());
    }

    @Override
    public long getItemId(int position) {
        // Returns the unwrapped position, so two positions that show the same banner get different
        // ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.image_list, null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    /**
     * 设置广告页内容
     * @param viewHolder
     * @param position
     */
    private void setContentView(ViewHolder viewHolder,int position){
        // A null or empty list leaves the recycled image as it was.
        if(bannerLists != null && bannerLists.size() > 0){
            BannerBean bannerBean = bannerLists.get(position%bannerLists.size());
            if(bannerLists.size() != 0){
                // The ImageLoader instance is fetched on the first bind and kept for later rows.
                if(imageLoader == null){
                    imageLoader = ImageLoader.getInstance();
                }
                imageLoader.displayImage(
                        bannerBean.getSrc(),
                        viewHolder.imageList_img,
                        ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder)
                );
            }
        }
    }

    private ViewHolder getViewHolder(View convertView){
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageList_img = (ImageView)convertView.findViewById(R.id.imageList_img);
        return viewHolder;
    }

    public class ViewHolder{
        public ImageView imageList_img;
    }
}

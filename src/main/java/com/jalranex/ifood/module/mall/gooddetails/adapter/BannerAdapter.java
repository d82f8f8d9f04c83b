/*
 * Drives an endlessly scrolling ViewPager of product images. getCount reports Integer.MAX_VALUE,
 * and instantiateItem maps each position back onto the banner list with modulo. Each page is a new
 * ImageView that shows a placeholder while its image loads asynchronously. The view is added to
 * the container and registered with the BannerViewPager under its position, and destroyItem later
 * asks that same pager for the view at that position to remove it.
 */
package com.jalranex.ifood.module.mall.gooddetails.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.dazzlebanner.BannerViewPager;
import com.jalranex.ifood.basecommon.view.dazzlebanner.OutlineContainer;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description :商品详情图片adpter
 */

public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerBean> bannerBeans;
    private  ImageLoader imageLoader;
    private BannerViewPager mViewPager;

    public BannerAdapter(Context context, List<BannerBean> bannerBeans, BannerViewPager mViewPager) {
        this.context = context;
        this.bannerBeans = bannerBeans;
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        // The huge count lets the user keep swiping in either direction. Real pages repeat every
        // bannerBeans.size() positions.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // A page may be wrapped in an OutlineContainer, so the key returned by instantiateItem is
        // compared with the wrapper's first child instead of the wrapper itself.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == obj;
        } else {
            return view == obj;
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(context);
        if (bannerBeans.size() != 0) {
            // The shared loader is fetched on the first page that has data and is then reused.
            if(imageLoader==null){
                imageLoader=ImageLoader.getInstance();
            }
            // Example: with 3 banners, position 7 shows banner 7 % 3 = 1. With an empty list, no
            // image is requested and only the background drawable shows.
            imageView.setImageResource(R.drawable.banner_placeholder);
            imageLoader.displayImage(bannerBeans.get(position%bannerBeans.size()).getSrc(),imageView,ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
        }
        imageView.setBackgroundResource(R.drawable.ic_launcher);
        ((ViewPager)container).addView(imageView,0);
        // Registering the view under its position lets destroyItem remove this exact view later.
        mViewPager.setObjectForPosition(imageView, position);

        return imageView;
    }
}

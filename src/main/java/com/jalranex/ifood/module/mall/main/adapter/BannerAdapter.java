/*
 * Supplies banner images to a BannerViewPager so it can scroll without end. Page positions are
 * mapped onto the bean list with a modulo, so the banners repeat. Each ImageView created is
 * registered with the pager under its position. destroyItem later asks the pager for that same
 * view to remove it, so the two calls depend on each other.
 */
package com.jalranex.ifood.module.mall.main.adapter;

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

public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerBean> bannerBeans;
    private ImageLoader imageLoader;
    private BannerViewPager mViewPager;

    public BannerAdapter(Context context, List<BannerBean> bannerBeans, BannerViewPager mViewPager) {
        this.context = context;
        this.bannerBeans = bannerBeans;
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so swiping never reaches an end; instantiateItem wraps
        // each position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean result;
        // A page may be wrapped in an OutlineContainer, so the match is made against its first
        // child rather than the container.
        if (view instanceof OutlineContainer) {
            result = ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            result = (view == object);
        }
        return result;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewPager.findViewFromObject(position));

    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ImageView imageView = new ImageView(context);
        // With an empty list no image is loaded, which also keeps the modulo below from dividing
        // by zero.
        if (bannerBeans.size() != 0) {
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            imageView.setImageResource(R.drawable.banner_placeholder);
            // Wraps the page position, e.g. position 7 with 3 banners loads banner 7 % 3 = 1.
            imageLoader.displayImage(bannerBeans.get(position % bannerBeans.size()).getSrc(), imageView,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
        }
        imageView.setBackgroundResource(R.drawable.ic_launcher);
        ((ViewPager) container).addView(imageView, 0);
        // Records this view under its position so destroyItem can fetch it again through
        // findViewFromObject.
        mViewPager.setObjectForPosition(imageView, position);
        return imageView;
    }
}

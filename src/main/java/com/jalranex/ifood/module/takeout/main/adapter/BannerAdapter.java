/*
 * Supplies ImageView pages to a banner pager that can be swiped on and on: the page count is
 * Integer.MAX_VALUE, and each page index is folded onto the bean list with a modulo.
 * instantiateItem builds an image page, adds it to the container and registers it with the
 * BannerViewPager under its position. destroyItem later asks that same pager for the view at a
 * position so it can remove it.
 */
package com.jalranex.ifood.module.takeout.main.adapter;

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
    private List<BannerBean> bannerBeans;
    private Context context;
    private BannerViewPager mViewPager;
    private ImageLoader imageLoader;

    public BannerAdapter(Context context, List<BannerBean> bannerBeans, BannerViewPager mViewPager) {
        this.context = context;
        this.bannerBeans = bannerBeans;
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        // A huge count lets the user keep swiping, while the real banners repeat through the
        // modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {

        // Pages may be wrapped in an OutlineContainer, so the key object is compared with the
        // wrapper's first child rather than with the wrapper itself.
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
        // With an empty list no image is requested, which also avoids a modulo by zero, and the
        // page shows only its background.
        if (bannerBeans.size() != 0) {
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // The position wraps onto the list: with 3 banners, position 7 gives 7 % 3 = 1, the
            // second banner.
            imageLoader.displayImage(bannerBeans.get(position % bannerBeans.size()).getSrc(), imageView, ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
        }
        imageView.setBackgroundResource(R.drawable.ic_launcher);
        ((ViewPager) container).addView(imageView, 0);
        // Recording the view under its position is what lets destroyItem find it again through
        // findViewFromObject.
        mViewPager.setObjectForPosition(imageView, position);
        return imageView;
    }
}

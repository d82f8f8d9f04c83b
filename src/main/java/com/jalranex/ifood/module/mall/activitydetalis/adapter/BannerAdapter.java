/*
 * Supplies banner pages to a BannerViewPager as an endless pager. getCount reports
 * Integer.MAX_VALUE, and each position is mapped onto the bean list with a modulo, so paging wraps
 * around the images. instantiateItem creates an ImageView and registers it with the pager under
 * its position, and destroyItem later finds the view by that same position to remove it.
 */
package com.jalranex.ifood.module.mall.activitydetalis.adapter;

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

	public BannerAdapter(Context context, List<BannerBean> bannerBeans, BannerViewPager mViewPager) {
		this.context = context;
		this.bannerBeans = bannerBeans;
		this.mViewPager = mViewPager;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages let the pager scroll almost without end; instantiateItem folds
		// the position back, e.g. position 7 with 3 beans shows bean 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		if (view instanceof OutlineContainer) {
			// A page wrapped in an OutlineContainer is matched on its first child rather than on
			// the container itself.
			return ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
	}

	private ImageLoader imageLoader;

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(context);

		// An empty list loads no image, which also avoids a modulo by zero; the page then shows
		// only its background drawable.
		if (bannerBeans.size() != 0) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(bannerBeans.get(position % bannerBeans.size()).getSrc(), imageView,
					ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
		}

		imageView.setBackgroundResource(R.drawable.ic_launcher);
		((ViewPager) container).addView(imageView, 0);
		mViewPager.setObjectForPosition(imageView, position);
		return imageView;
	}
}

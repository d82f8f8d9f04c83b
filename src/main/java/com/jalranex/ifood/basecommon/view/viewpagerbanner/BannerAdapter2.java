/*
 * Builds one inflated ImageView page per banner in a plain PagerAdapter, loading the image through
 * ImageLoader with a placeholder drawable. A click does nothing unless the banner's switch is
 * "true". It then either routes inside the app (login screen or membership page) or opens the
 * banner URL in WebViewActivity. getItemPosition always returns POSITION_NONE, so a setData call
 * makes the pager drop and rebuild every page from the new list.
 */
package com.jalranex.ifood.basecommon.view.viewpagerbanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.WebViewActivity;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.wallet.MembershipPrivilegesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**<br/>
 * 类描述：banner广告图Adapter<br/>
 *
 */
public class BannerAdapter2 extends PagerAdapter {
	private List<BannerBean> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public BannerAdapter2(Context context, List<BannerBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Inflated without a parent; the view is attached to the pager by the explicit addView
		// before returning.
		View view = inflater.inflate(R.layout.fragment_banner_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		// The position stays within the list because getCount bounds it by the list size.
		BannerBean bannerItem = list.get(position);
		imageLoader.displayImage(bannerItem.getSrc(), imageView, ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
		imageView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks do nothing unless the switch is exactly "true"; a null switch
						// value is ignored.
						if ("true".equals(bannerItem.getActivitySwitch())) {
							// An internal target is marked by isAppInternal equal to 1. Only the
							// appLink value "link_mp" is handled, and any other value leaves the
							// click without effect.
							if(bannerItem.isAppInternal==1){
								if ("link_mp".equals(bannerItem.appLink)) {
									// A null loginResponseBean is treated as logged out, so the
									// login screen is opened with type 21 instead of the
									// membership page.
									if (LoginModel.loginResponseBean==null){
										Intent intent = new Intent(context, LoginActivity.class);
										intent.putExtra("type",21);
										context.startActivity(intent);
									}else {
										if (context!=null){
											context.startActivity(MembershipPrivilegesActivity.getIntent(context));
										}
									}
								}
							}else{
								// A null or empty URL opens nothing; otherwise the URL and the
								// "setintSwitch" flag go to WebViewActivity in a Bundle.
								if (bannerItem.getUrl() != null && !"".equals(bannerItem.getUrl())) {
									Bundle bundle = new Bundle();
									Intent intent = new Intent(context, WebViewActivity.class);
									bundle.putString("url", bannerItem.getUrl());
									bundle.putBoolean("setintSwitch", true);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							}
						}
					}
				});
		((ViewPager) container).addView(view);

		// The returned view is the key object that isViewFromObject and destroyItem later receive.
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so the pager shows nothing rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no existing page keeps its place, forcing all pages
		// to be recreated after notifyDataSetChanged.
		return POSITION_NONE;
	}

	/**
	 * Replaces the list and triggers the full page rebuild described by getItemPosition.
	 */
	public void setData(List<BannerBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}

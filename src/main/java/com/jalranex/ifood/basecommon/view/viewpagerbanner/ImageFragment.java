/*
 * Shows one banner image, taking its BannerBean from the "banner" argument that BannerAdapter
 * sets. The image is loaded through the shared ImageLoader with a placeholder. A tap opens
 * WebViewActivity with the banner URL when the banner's switch is "true".
 */
package com.jalranex.ifood.basecommon.view.viewpagerbanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 @description
 显示相应的图片，点击图片跳转页面
 */
public class ImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so that onClick can read the switch and URL later.
     */
    private BannerBean bannerItem;
	private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BannerBean bannerItem =(BannerBean)  getArguments().getSerializable("banner");
        this.bannerItem=bannerItem;
        View layout = inflater.inflate(R.layout.fragment_banner_item, container, false);
        ImageView mImageView=(ImageView) layout.findViewById(R.id.imageView1);

	// Fetches the ImageLoader singleton once per fragment instance and reuses it if the view is
	// recreated.
	if (imageLoader == null) {
	    imageLoader = ImageLoader.getInstance();
	}
	imageLoader.displayImage(bannerItem.getSrc(), mImageView, ImageOptions.normalImageDiaplayOptions(R.drawable.banner_placeholder));
        mImageView.setOnClickListener(this);

        return layout;
    }

    @Override
	public void onClick(View v) {
		// Navigation happens only when the switch equals "true"; a null switch is ignored.
		if ("true".equals(bannerItem.getActivitySwitch())) {
			StringBuffer contentValue = new StringBuffer();
			// StringBuffer.append turns a null URL into the text "null", so the result is never
			// null.
			contentValue = contentValue.append(bannerItem.getUrl());
			Bundle bundle = new Bundle();
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			// Trimming drops surrounding whitespace before the URL is passed on. "shareSwitch" and
			// "setintSwitch" are both sent as true.
			bundle.putString("url", contentValue.toString().trim());
			bundle.putBoolean("shareSwitch", true);
			bundle.putBoolean("setintSwitch", true);
			intent.putExtras(bundle);
			// Started from the fragment, so it relies on the fragment still being attached to its
			// activity when tapped.
			startActivity(intent);
		}

	}
}

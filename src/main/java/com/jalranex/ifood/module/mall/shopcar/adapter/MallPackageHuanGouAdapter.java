/*
 * Binds a list of MallShopCarHuoGouListBean entries to list rows. Each row inflates the shared
 * package_huangou_item layout once, keeps its views in a holder tag, and is rebound on every
 * getView call. The picture is loaded through the Universal Image Loader singleton when the entry
 * has a URL and falls back to the wu_tu drawable otherwise, while the extra section is visible
 * only for checked entries.
 */
package com.jalranex.ifood.module.mall.shopcar.adapter;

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
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarHuoGouListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallPackageHuanGouAdapter extends BaseAdapter {

	private Context context;
	private List<MallShopCarHuoGouListBean> list;
	private LayoutInflater inflater;
	/**
	 * Fetched from ImageLoader.getInstance the first time a row needs a remote picture and reused
	 * afterwards.
	 */
	private ImageLoader imageLoader;
	
	@SuppressLint("UseSparseArrays")
	public MallPackageHuanGouAdapter(Context context,List<MallShopCarHuoGouListBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyHuanGouHolder myHuanGouHolder;
		
		if(convertView == null){
			// Inflated without a parent; the holder keeps the name, price, picture and section
			// views so later calls skip the lookups.
			convertView = inflater.inflate(R.layout.package_huangou_item, null);
			myHuanGouHolder = new MyHuanGouHolder();
			myHuanGouHolder.textView_huangou_name = (TextView) convertView.findViewById(R.id.textView_huangou_name);
			myHuanGouHolder.textView_value = (TextView) convertView.findViewById(R.id.textView_value);
			myHuanGouHolder.image_huangou = (ImageView) convertView.findViewById(R.id.image_huangou);
			myHuanGouHolder.layout_huangou = (LinearLayout) convertView.findViewById(R.id.layout_huangou);
			convertView.setTag(myHuanGouHolder);
		}else{
			myHuanGouHolder = (MyHuanGouHolder) convertView.getTag();
		}
		
		String goodsPic = list.get(position).getGoodsPic();
      	// Loads only for a non-null, non-empty URL; the wu_tu drawable id goes to the display
      	// options as well as to the direct fallback below.
      	if(goodsPic != null && !goodsPic.equalsIgnoreCase("")){
      		if(imageLoader == null){
      			imageLoader = ImageLoader.getInstance();
      		}
      		imageLoader.displayImage(goodsPic, myHuanGouHolder.image_huangou, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
      	}else{
      		myHuanGouHolder.image_huangou.setImageResource(R.drawable.wu_tu);
      	}
      	myHuanGouHolder.textView_huangou_name.setText(list.get(position).getGoodsName());
      	myHuanGouHolder.textView_value.setText("￥"+list.get(position).getGoodsPrice());
     	// A checked entry gets VISIBLE, otherwise GONE, so the section takes no space in unchecked
     	// rows.
     	boolean isChecked = list.get(position).isCheck();
     	if(isChecked){
      		myHuanGouHolder.layout_huangou.setVisibility(View.VISIBLE);
      	}else{
      		myHuanGouHolder.layout_huangou.setVisibility(View.GONE);
      	}
		return convertView;
	}
	
	private class MyHuanGouHolder{
		TextView textView_huangou_name,textView_value;
		ImageView image_huangou;
		LinearLayout layout_huangou;
	}
}

/*
 * Feeds a list of MallShopCarGiveListBean entries into a list view, one row per entry with an
 * image, a name, a yuan-prefixed price and a section shown only when the entry is checked. getView
 * builds a row and its view holder once, and for recycled rows it only rebinds data. The image
 * comes from the Universal Image Loader singleton, which is fetched lazily on the first row that
 * has a picture URL. Each binding sets every view of the row, including the fallback picture and
 * the section visibility, so a recycled row never keeps the previous entry's state.
 */
package com.jalranex.ifood.module.mall.shopcar.adapter;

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
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGiveListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallPackageGiveAdapter extends BaseAdapter {

	private Context context;
	private List<MallShopCarGiveListBean> takeOutShopCarGiveListBeanst;
	private LayoutInflater inflater;
	/**
	 * Stays null until a row with a non-empty picture URL is bound.
	 */
	private ImageLoader imageLoader;
	
	
	public MallPackageGiveAdapter(Context context,List<MallShopCarGiveListBean> takeOutShopCarGiveListBeanst){
		this.context = context;
		this.takeOutShopCarGiveListBeanst = takeOutShopCarGiveListBeanst;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return takeOutShopCarGiveListBeanst.size();
	}

	@Override
	public Object getItem(int position) {
		return takeOutShopCarGiveListBeanst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyHuanGouHolder myHuanGouHolder;
		
		// A null convertView means there is no row to recycle; otherwise the holder saved in the
		// tag avoids repeated findViewById lookups.
		if(convertView == null){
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
		
		String goodsPic = takeOutShopCarGiveListBeanst.get(position).getGoodsPic();
      	if(goodsPic != null && !goodsPic.equalsIgnoreCase("")){
      		if(imageLoader == null){
      			imageLoader = ImageLoader.getInstance();
      		}
      		imageLoader.displayImage(goodsPic, myHuanGouHolder.image_huangou, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
      	}else{
      		myHuanGouHolder.image_huangou.setImageResource(R.drawable.wu_tu);
      	}
      	myHuanGouHolder.textView_huangou_name.setText(takeOutShopCarGiveListBeanst.get(position).getGoodsName());
      	myHuanGouHolder.textView_value.setText("￥"+takeOutShopCarGiveListBeanst.get(position).getGoodsPrice());
     	// Both branches set visibility, so a recycled row that was shown for a checked entry is
     	// hidden again for an unchecked one.
     	boolean isChecked = takeOutShopCarGiveListBeanst.get(position).isCheck();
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

/*
 * Supplies a list of MallGoodsBean items to a list-type view, with each row showing the goods
 * image, name and current price. getView inflates a row layout only when no recycled row is given
 * and caches the row's child views in a Holder stored as the view's tag. setContentView then fills
 * the row from the goods at that position. The constructor keeps the caller's list itself rather
 * than a copy, so later changes to that list appear once the view refreshes.
 */
package com.jalranex.ifood.module.mall.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallGoodRecommendAdapter extends BaseAdapter {
	
	private Context context;
	private List<MallGoodsBean> goodsList;
	private LayoutInflater inflater;
	/**
	 * Fetched from ImageLoader.getInstance() on the first bind and reused for later rows.
	 */
	private ImageLoader imageLoader;
	
	public MallGoodRecommendAdapter(Context context,List<MallGoodsBean> goodsList){
		this.context = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id; no field of the goods is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		 // A null convertView means no recycled row is available, so a new row is inflated without
		 // attaching it to parent and its Holder is saved as the tag. Otherwise the saved tag is
		 // read back, which avoids repeating the findViewById lookups.
		 if(convertView == null){
			convertView = inflater.inflate(R.layout.mall_good_recommend_item_view,parent,false);
			holder = getViewHolderChildView(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		setContentView(holder,position);
		return convertView;
	}
	
	private Holder getViewHolderChildView(View convertView){
		Holder holder = new Holder();
		holder.mall_good_recommend_good_pic =(ImageView)convertView.findViewById(R.id.mall_good_recommend_good_pic);
		holder.mall_good_recommend_good_name = (TextView)convertView.findViewById(R.id.mall_good_recommend_good_name);
		holder.mall_good_recommend_good_currentprice = (TextView)convertView.findViewById(R.id.mall_good_recommend_good_currentprice);
		return holder;
	}
	
	private void setContentView(Holder holder, int position){
		// Binding is skipped when the list is null or empty.
		if(goodsList != null && goodsList.size() > 0){
			MallGoodsBean mallGoodsBean = goodsList.get(position);
			if(imageLoader == null){
				imageLoader = ImageLoader.getInstance();
			}
			// The display options are built with R.drawable.wu_tu as their drawable argument.
			imageLoader.displayImage(mallGoodsBean.getImgUrl(), holder.mall_good_recommend_good_pic,ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
			holder.mall_good_recommend_good_name.setText(mallGoodsBean.getGoodsName());
			// The current price is appended after a ￥ sign with no extra formatting.
			holder.mall_good_recommend_good_currentprice.setText("￥"+mallGoodsBean.getCurrentPrice());
		}
	}
	
	/**
	 * Holds the three child views of one row so a recycled row can be filled without searching its
	 * layout again.
	 */
	class Holder {
		public ImageView mall_good_recommend_good_pic;
		public TextView mall_good_recommend_good_name; 
		public TextView mall_good_recommend_good_currentprice;
	}

}

/*
 * Shows recommended goods rows with an add-to-cart button and links that button to the shared
 * cart. Rows are inflated once, with their child views cached in a ViewHolder tag. Each bind fills
 * the image, name, price and sales text and installs a fresh click listener. A click adds the
 * bound goods to the MallShopCarDishModel singleton and runs a ShopCarAnim animation from the
 * button toward shopCart inside rootView. It then notifies MallDishChangeObserver so listeners can
 * refresh.
 */
package com.jalranex.ifood.module.mall.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.ShopCarAnim;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MallMainTodayRecommendAdapter extends BaseAdapter {
    private List<MallGoodsBean> mallGoodsBeans;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private Context context;

    private View shopCart;
    private ViewGroup rootView;

    /**
     * shopCart and rootView are kept only for the click handler, which passes them to the cart
     * animation.
     */
    public MallMainTodayRecommendAdapter(Context context, View shopCart, ViewGroup rootView) {
        this.mallGoodsBeans = new ArrayList<MallGoodsBean>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.shopCart = shopCart;
        this.rootView = rootView;
    }

    /**
     * Appends to the internal list; call notifyDataSetChanged afterwards to show the new goods.
     */
    public void addList(List<MallGoodsBean> mallGoodsBeans) {
        this.mallGoodsBeans.addAll(mallGoodsBeans);
    }

    @Override
    public int getCount() {
        return mallGoodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mallGoodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mall_main_today_recommend_view, null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        // Skips binding on an empty list; position is otherwise assumed valid.
        if (mallGoodsBeans != null && mallGoodsBeans.size() > 0) {
            final MallGoodsBean mallGoodsBean = mallGoodsBeans.get(position);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(mallGoodsBean.getImgUrl(), viewHolder.mall_main_today_recommend_dish_img_iv,
                    ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            viewHolder.mall_main_today_recommend_dish_name_tv.setText(mallGoodsBean.getGoodsName());
            // getCurrentPrice() must not be null, since toString() is called on it directly.
            viewHolder.mall_main_today_recommend_dish_current_prices_tv.setText(mallGoodsBean.getCurrentPrice().toString());
            // Sales text is the volume followed by a fixed suffix, e.g. a volume of 12 is shown as
            // 12 plus that suffix.
            viewHolder.mall_main_today_recommend_dish_sales_volume_tv.setText(mallGoodsBean.getSalesVolume() + "人已买");
            viewHolder.mall_main_today_recommend_dish_add_car.setTag(position);
            // A new listener replaces the old one on every bind and captures the final bean, so a
            // recycled button always acts on the goods currently shown in its row.
            viewHolder.mall_main_today_recommend_dish_add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加商品到购物车model
                    MallShopCarDishModel.getInstance().add(mallGoodsBean);
                    // Runs after the cart model is updated and before observers are notified; the
                    // clicked button itself is passed as the animation's start view.
                    ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, view, shopCart, rootView);
                    //通知购物商品已改变
                    MallDishChangeObserver.getInstance().setData("");
                }
            });
        }
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.mall_main_today_recommend_dish_img_iv = (ImageView) view.findViewById(R.id.mall_main_today_recommend_dish_img_iv);
        viewHolder.mall_main_today_recommend_dish_name_tv = (TextView) view.findViewById(R.id.mall_main_today_recommend_dish_name_tv);
        viewHolder.mall_main_today_recommend_dish_current_prices_tv = (TextView) view.findViewById(R.id.mall_main_today_recommend_dish_current_prices_tv);
        viewHolder.mall_main_today_recommend_dish_sales_volume_tv = (TextView) view.findViewById(R.id.mall_main_today_recommend_dish_sales_volume_tv);
        viewHolder.mall_main_today_recommend_dish_add_car = (ImageButton) view.findViewById(R.id.mall_main_today_recommend_dish_add_car);
        return viewHolder;
    }

    /**
     * Caches the five row views, including the add-to-cart button whose tag holds the row position
     * set at bind time.
     */
    public class ViewHolder {
        public ImageView mall_main_today_recommend_dish_img_iv;
        public TextView mall_main_today_recommend_dish_name_tv;
        public TextView mall_main_today_recommend_dish_current_prices_tv;
        public TextView mall_main_today_recommend_dish_sales_volume_tv;
        public ImageButton mall_main_today_recommend_dish_add_car;
    }

    /**
     * Allocates a new two-element array on every call, so each caller gets its own copy of the X
     * and Y values.
     */
    private int[] xY(View view) {
        int[] start_location = new int[2];
        // 一个整型数组，用来存储控件在窗口中的X、Y坐标
        view.getLocationInWindow(start_location);
        return start_location;
    }
}

/*
 * Binds a list of dish beans to pages of a recycling pager, one full-size dish per page, with
 * picture, name, HTML description, price, stock state, cart count and a favourite heart. Taps on
 * buy, add, minus and heart go to a GoodsHeartListener set by the owner. The adapter then calls
 * notifyDataSetChanged, and because getItemPosition answers POSITION_NONE every page is rebuilt
 * from the beans, so whatever the listener changed in a bean shows on screen. The list is held by
 * reference, so addData and the caller share the same list.
 */
package com.jalranex.ifood.module.takeout.dishviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dishviewer.widget.RecyclingPagerAdapter;
import com.jalranex.ifood.module.takeout.dishviewer.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DshViewerAdapter extends RecyclingPagerAdapter{
    /**
     * Held by reference, not copied. It may be null, which getCount treats as empty and addData
     * replaces with a new list.
     */
    private List<DishInfoBean> list;
    /**
     * Used to inflate pages, read the login sid and start the login screen.
     */
    private Context context;
    private ImageLoader loader;
    /**
     * May stay null. Every tap handler then skips the callback, and the heart tap does nothing at
     * all.
     */
    private GoodsHeartListener listener;

    public void setListener(GoodsHeartListener listener) {
        this.listener = listener;
    }

    public DshViewerAdapter(Context context, List<DishInfoBean> list) {
        this.list = list;
        this.context = context;
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder;
        // A null convertView means no recycled page is available, so the layout is inflated and
        // its views are looked up once and cached in a ViewHolder stored as the tag. A recycled
        // page reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_big_pic_dish_detail, container,false);
            viewHolder = new ViewHolder();
          viewHolder.dishPicIv = (SelectableRoundedImageView) convertView
                    .findViewById(R.id.iv_dish_pic);
            viewHolder.heartIv = (ImageView) convertView.findViewById(R.id.iv_heart);
            viewHolder.dishNameTv =(TextView)convertView.findViewById(R.id.tv_dish_name);
            viewHolder.dishDescTv =(TextView)convertView.findViewById(R.id.tv_dish_desc);
            viewHolder.dishPriceTv =(TextView)convertView.findViewById(R.id.tv_dish_price);
            viewHolder.buyDishTv = (TextView) convertView.findViewById(R.id.tv_buy);
            viewHolder.dishOperateLl = (LinearLayout)convertView.findViewById(R.id.take_out_dish_minus_ll);
            viewHolder.addDishTv =(ImageView)convertView.findViewById(R.id.take_out_dish_add);
            viewHolder.miusDishIv = (ImageView)convertView.findViewById(R.id.take_out_dish_minus);
            viewHolder.dishNumTv =(TextView)convertView.findViewById(R.id.take_out_dish_num);
            viewHolder.soldOutTv =(TextView)convertView.findViewById(R.id.tv_sold_out);
            viewHolder.dishViewerSpecialSignIv = (ImageView)convertView.findViewById(R.id.dish_viewer_special_sign_iv);
            viewHolder.oldPriceRl = (RelativeLayout)convertView.findViewById(R.id.old_price_rl);
            viewHolder.oldPriceTv = (TextView)convertView.findViewById(R.id.dish_old_prices_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object object = list.get(position);
        // A null element fails this check, so the page is returned without binding and a recycled
        // page keeps the previous dish's content.
        if (object instanceof DishInfoBean) {
            final DishInfoBean dishInfoBean = (DishInfoBean) object;

            loader.displayImage(dishInfoBean.bigPic, viewHolder.dishPicIv,
                    ImageOptions.normalImageDiaplayOptions());

            // Only the value 1 shows the filled heart; any other value shows the empty one.
            int isHearted = dishInfoBean.isCollect;
            viewHolder.heartIv.setImageResource(isHearted == 1 ? R.drawable.heart_toggle
                    : R.drawable.heart);

            viewHolder.dishNameTv.setText(dishInfoBean.getDishName());

            viewHolder.dishDescTv.setText(Html.fromHtml(dishInfoBean.desc));
            // For special dishes this price may be replaced further down by the old price.
            viewHolder.dishPriceTv.setText("￥"+ UtilUnit.lastTwo(dishInfoBean.getCurrentPrice().doubleValue()));
            viewHolder.dishNumTv.setText(""+dishInfoBean.getChooseNum());

            // Each branch sets all three controls, so a recycled page never keeps a stale state.
            // Stock 0 shows only the sold-out label; otherwise a count of 0 shows the buy button,
            // and any other count shows the minus/count/add row.
            if(0 == dishInfoBean.getStock()){
                viewHolder.soldOutTv.setVisibility(View.VISIBLE);
                viewHolder.buyDishTv.setVisibility(View.GONE);
                viewHolder.dishOperateLl.setVisibility(View.GONE);
            }else{
                viewHolder.soldOutTv.setVisibility(View.GONE);
                if(0 == dishInfoBean.getChooseNum()){
                    viewHolder.buyDishTv.setVisibility(View.VISIBLE);
                    viewHolder.dishOperateLl.setVisibility(View.GONE);
                }else{
                    viewHolder.buyDishTv.setVisibility(View.GONE);
                    viewHolder.dishOperateLl.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are set again on every bind so they capture this page's bean, not one from
            // an earlier use of the recycled view. The adapter never changes the count itself; the
            // refresh shows a new count only if the listener updated the bean.
            viewHolder.buyDishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.addDish(dishInfoBean);
                    }
                    notifyDataSetChanged();
                }
            });
            viewHolder.addDishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.addDish(dishInfoBean);
                    }
                    notifyDataSetChanged();
                }
            });

            // Minus is ignored at a count of 0, so from here the listener is never asked to go
            // below zero.
            viewHolder.miusDishIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dishInfoBean.getChooseNum() > 0){
                        if (null != listener){
                            listener.minusDish(dishInfoBean);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // Without a listener the tap does nothing, not even the login check. With no sid the
            // login screen opens with type 0 and the flag is left alone. Otherwise the listener is
            // told and isCollect is flipped locally at once, with any value other than 0 treated
            // as collected and reset to 0.
            viewHolder.heartIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        String sid = LoginModel.getSid(context);
                        if (TextUtils.isEmpty(sid)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            if (dishInfoBean.isCollect == 0) {
                                listener.heartToggle(dishInfoBean.getDishId(), dishInfoBean.getBrandId());
                                dishInfoBean.isCollect = 1;
                            } else {
                                listener.heartUnToggle(dishInfoBean.getDishId(), dishInfoBean.getBrandId());
                                dishInfoBean.isCollect = 0;
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            //判断该菜是否特价
            if ("true".equals(((DishInfoBean) object).getSpecial())) {
                //是特价菜，显示特价标志
                viewHolder.dishViewerSpecialSignIv.setVisibility(View.VISIBLE);
                viewHolder.oldPriceRl.setVisibility(View.GONE);

                //根据该菜特价的最低限购数来判断是否显示特价信息
                int minSpecialNum = DishModel.getInstance().getMinSpecialNum((DishInfoBean)object);
                //该菜点菜数量高于最低特价数，则恢复原价
                if(((DishInfoBean)object).getChooseNum() > minSpecialNum){
                    // Example: minimum 1, current price 8, old price 12. A count of 2 shows ￥ with
                    // 12, while a count of 0 or 1 keeps ￥ with 8.
                    viewHolder.dishPriceTv.setText("￥"+UtilUnit.lastTwo(((DishInfoBean)object).getOldPrice().doubleValue()));
                } else {
                    //该菜点菜数量小于等于最低特价数，恢复特价
                    viewHolder.dishPriceTv.setText("￥"+UtilUnit.lastTwo(((DishInfoBean)object).getCurrentPrice().doubleValue()));
                }

                //没有降价信息或者该菜点菜数量大于最低特价数就不显示降价信息
                if(((DishInfoBean)object).getCurrentPrice() < ((DishInfoBean)object).getOldPrice() && ((DishInfoBean)object).getChooseNum() <= minSpecialNum){
                    // With the same numbers, a count of 1 shows the old price 12 beside ￥8, and a
                    // count of 2 hides it. The old price is also hidden for any dish whose current
                    // price is not lower than its old one.
                    viewHolder.oldPriceRl.setVisibility(View.VISIBLE);
                    viewHolder.oldPriceTv.setText(UtilUnit.lastTwo(((DishInfoBean)object).getOldPrice().doubleValue()));
                } else {
                    viewHolder.oldPriceRl.setVisibility(View.GONE);
                }
            } else {
                //不是特价菜，不显示特价标志和降价信息
                viewHolder.dishViewerSpecialSignIv.setVisibility(View.GONE);
                viewHolder.oldPriceRl.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged rebuilds all
        // pages instead of keeping the instantiated ones. This is what makes the tap handlers'
        // refresh visible.
        return POSITION_NONE;
    }

    /**
     * Caches one page's view lookups so a recycled page is bound without calling findViewById
     * again.
     */
    public class ViewHolder {
        public SelectableRoundedImageView dishPicIv;
        public ImageView heartIv;
        public TextView dishNameTv;
        public TextView dishDescTv;
        public TextView dishPriceTv;
        public TextView buyDishTv;
        public LinearLayout dishOperateLl;
        public ImageView addDishTv;
        public ImageView miusDishIv;
        public TextView dishNumTv;
        public TextView soldOutTv;
        public ImageView dishViewerSpecialSignIv;
        public RelativeLayout oldPriceRl;
        public TextView oldPriceTv;
    }

    /**
     * Implemented by the screen that owns the pager. The adapter calls it from click handlers on
     * the main thread and refreshes right after, so bean changes made before the call returns show
     * in that refresh.
     */
    public interface GoodsHeartListener {
        //收藏
        void heartToggle(String dishId, String brandId);

        //取消收藏
        void heartUnToggle(String dishId, String brandId);

        /**
         * Receives the DishInfoBean of the tapped page, from both the buy button and the add icon.
         */
        void addDish(Object object);

        void minusDish(Object object);
    }

    /**
     * Null or empty input is ignored with no refresh. Otherwise the items are appended to the
     * shared list, which is created first if null, and all pages are rebuilt.
     */
    public void addData(List<DishInfoBean> addList){
        if(null == addList || addList.size() == 0){
            return;
        }

        if(null == list){
            list = new ArrayList<DishInfoBean>();
        }
        list.addAll(addList);
        notifyDataSetChanged();
    }
}

/*
 * Feeds a list of collected stores to a ListView, one row per MyCollectionStoreBean. getView
 * reuses recycled rows through a Holder kept in each row's tag, which getholderChildView builds
 * once per inflated row. setContentView then fills that holder from the bean at the requested
 * position. Because rows are recycled, each bind resets or sets every badge, the special icon, the
 * logo and the time-frame label. removeCollectStore changes the same list reference that was
 * handed to the constructor and then refreshes the view.
 */
package com.jalranex.ifood.module.mine.collection.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionStoreBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyStoreCollectionAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fetched lazily on the first bind in setContentView, so it stays null until a row is drawn.
     */
    private ImageLoader imageLoader;
    /**
     * Holds the list passed to the constructor, not a copy, so getCount, getItem and
     * removeCollectStore all read or change the caller's list directly.
     */
    private List<MyCollectionStoreBean> myCollectionStoreBeans;

    public MyStoreCollectionAdapter(Context context, List<MyCollectionStoreBean> myCollectionStoreBeans) {
        this.context = context;
        this.myCollectionStoreBeans = myCollectionStoreBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myCollectionStoreBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return myCollectionStoreBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever removeCollectStore drops entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a Holder on the tag; otherwise the Holder already attached to
        // the recycled row is reused.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; the parent supplies
            // only the layout params.
            convertView = inflater.inflate(R.layout.brand_takeout_listview_itme_new,
                    parent, false);
            holder = getholderChildView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setContentView(holder, position);
        return convertView;
    }

    private MyStoreCollectionAdapter.Holder getholderChildView(View convertView) {
        Holder holder = new MyStoreCollectionAdapter.Holder();
        holder.brand_lisview_item_icon = (ImageView) convertView
                .findViewById(R.id.brand_lisview_item_icon);
        holder.brand_lisview_item_restuarent = (TextView) convertView
                .findViewById(R.id.brand_lisview_item_restuarent);
        holder.brand_lisview_item_ratingBar = (RatingBar) convertView
                .findViewById(R.id.brand_lisview_item_ratingBar);
        holder.brand_lisview_item_sallNumber = (TextView) convertView
                .findViewById(R.id.brand_lisview_item_sallNumber);
        holder.brand_listView_item_subtract = (ImageView) convertView
                .findViewById(R.id.brand_listView_item_subtract);
        holder.brand_listView_item_free = (ImageView) convertView
                .findViewById(R.id.brand_listView_item_free);
        holder.brand_listView_item_ticket = (ImageView) convertView
                .findViewById(R.id.brand_listView_item_ticket);
        holder.brand_listView_item_subscribe = (ImageView) convertView
                .findViewById(R.id.brand_listView_item_subscribe);
        holder.brand_lisview_item_newProduct = (ImageView) convertView
                .findViewById(R.id.brand_lisview_item_newProduct);
        holder.brand_listView_item_piao = (ImageView) convertView
                .findViewById(R.id.brand_listView_item_piao);
        holder.brand_listView_item_xin = (ImageView) convertView
                .findViewById(R.id.brand_listView_item_xin);
        holder.timeFrameTypeTv = (TextView) convertView.findViewById(R.id.tv_time_frame);
        holder.brand_listView_item_special = (ImageView) convertView.findViewById(R.id.brand_listView_item_special);
        // The label is shown by default here, and setContentView hides it again when the bean has
        // no current time frame.
        holder.timeFrameTypeTv.setVisibility(View.VISIBLE);
        return holder;
    }


    private void setContentView(MyStoreCollectionAdapter.Holder holder, int position) {
        if (myCollectionStoreBeans != null && myCollectionStoreBeans.size() > 0) {
            MyCollectionStoreBean myCollectionStoreBean = myCollectionStoreBeans.get(position);
            // The seven badge icons are hidden first because a recycled row may still show badges
            // from a store it displayed earlier; each one is shown again below only when its flag
            // is exactly the string "true".
            holder.brand_listView_item_subtract.setVisibility(View.GONE);
            holder.brand_listView_item_free.setVisibility(View.GONE);
            holder.brand_listView_item_ticket.setVisibility(View.GONE);
            holder.brand_listView_item_subscribe.setVisibility(View.GONE);
            holder.brand_lisview_item_newProduct.setVisibility(View.GONE);
            holder.brand_listView_item_piao.setVisibility(View.GONE);
            holder.brand_listView_item_xin.setVisibility(View.GONE);
            holder.brand_lisview_item_restuarent.setText(myCollectionStoreBean.getStoreName());
            holder.brand_lisview_item_ratingBar.setRating(myCollectionStoreBean.getStoreRating());
            holder.brand_lisview_item_sallNumber.setText(myCollectionStoreBean.getHasSelledNumber());
            // Flags are strings, and equals is case-sensitive, so null, "false" or "TRUE" all
            // leave the badge hidden.
            if (myCollectionStoreBean.getSubtract() != null && myCollectionStoreBean.getSubtract().equals("true")) {
                holder.brand_listView_item_subtract.setVisibility(View.VISIBLE);
            }
            if (myCollectionStoreBean.getFree() != null && myCollectionStoreBean.getFree().equals("true")) {
                holder.brand_listView_item_free.setVisibility(View.VISIBLE);
            }
            if (myCollectionStoreBean.getTicket() != null && myCollectionStoreBean.getTicket().equals("true")) {
                holder.brand_listView_item_ticket.setVisibility(View.VISIBLE);
            }
            if (myCollectionStoreBean.getSubscribe() != null && myCollectionStoreBean.getSubscribe().equals("true")) {
                holder.brand_listView_item_subscribe.setVisibility(View.VISIBLE);
            }
            if (myCollectionStoreBean.getNewProduct() != null && myCollectionStoreBean.getNewProduct().equals("true")) {
                holder.brand_lisview_item_newProduct.setVisibility(View.VISIBLE);
            }
            if (myCollectionStoreBean.getPiao() != null && myCollectionStoreBean.getPiao().equals("true")) {
                holder.brand_listView_item_piao.setVisibility(View.VISIBLE);
            }
            if (myCollectionStoreBean.getXin() != null && myCollectionStoreBean.getXin().equals("true")) {
                holder.brand_listView_item_xin.setVisibility(View.VISIBLE);
            }
            Log.d("zy","myCollectionStoreBean.getSpecial()="+myCollectionStoreBean.getSpecial());
            // Unlike the seven badges above, the special icon is not reset first, so this else
            // branch is what hides it on a recycled row.
            if (myCollectionStoreBean.getSpecial() != null && myCollectionStoreBean.getSpecial().equals("true")) {
                holder.brand_listView_item_special.setVisibility(View.VISIBLE);
            } else {
                holder.brand_listView_item_special.setVisibility(View.GONE);
            }
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // The placeholder is set before the asynchronous load so that a recycled row does not
            // briefly show the previous store's logo.
            holder.brand_lisview_item_icon.setImageResource(R.drawable.wu_tu);
            imageLoader.displayImage(myCollectionStoreBean.getLogo(), holder.brand_lisview_item_icon, ImageOptions.normalImageDiaplayOptions());

            // currentTimeFrame is the period in which the store is open now; without one the label
            // is hidden.
            if (myCollectionStoreBean.currentTimeFrame != null) {
                holder.timeFrameTypeTv.setText(myCollectionStoreBean.currentTimeFrame.timeFrameName);
                holder.timeFrameTypeTv.setVisibility(View.VISIBLE);
            } else {
                holder.timeFrameTypeTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Removes the store at the given position and every other entry equal to it, since equals
     * matches on storeId and storeName. For example, with [A, B, A2], where A2 has A's id and
     * name, position 0 leaves [B]. indexOf is called again on each pass because every removal
     * shifts indices. The position must be in range, or get throws.
     */
    public void removeCollectStore(int heartUnTogglePosition) {
        MyCollectionStoreBean myCollectionStoreBean = myCollectionStoreBeans.get(heartUnTogglePosition);

        while (myCollectionStoreBeans.indexOf(myCollectionStoreBean) != -1) {
            myCollectionStoreBeans.remove(myCollectionStoreBeans.indexOf(myCollectionStoreBean));
        }

        // Makes the ListView redraw its rows from the shortened list.
        notifyDataSetChanged();

    }

    /**
     * Child views of one row, cached in the row's tag so that findViewById runs only when the row
     * is first inflated.
     */
    public class Holder {

        private ImageView brand_lisview_item_icon;
        private TextView brand_lisview_item_restuarent;
        private RatingBar brand_lisview_item_ratingBar;
        private TextView brand_lisview_item_sallNumber;
        private ImageView brand_listView_item_subtract;
        private ImageView brand_listView_item_free;
        private ImageView brand_listView_item_ticket;
        private ImageView brand_listView_item_subscribe;
        private ImageView brand_lisview_item_newProduct;
        private ImageView brand_listView_item_piao;
        private ImageView brand_listView_item_xin;
        private ImageView brand_listView_item_special;
        public TextView timeFrameTypeTv;
    }
}

/*
 * Shows the user's collected goods from a list passed in the fragment arguments, or an empty-state
 * panel when that list is empty. Tapping a row opens either a mall goods page or a takeout dish
 * page, depending on goodsType. A long press stores the row position and asks for confirmation; on
 * confirm, collectRequest posts a request through heartToggleHandler, or sends the user to log in
 * first. On a non-null success, the handler reads the stored position back and asks the adapter to
 * drop that row.
 */
package com.jalranex.ifood.module.mine.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mine.collection.adapter.MyGoodsCollectionAdapter;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionGoodsBean;
import com.jalranex.ifood.module.mine.order.widget.CancelOrderConfirmDialog;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView_goods;

    private List<MyCollectionGoodsBean> myCollectionGoodsBeans;
    private MyGoodsCollectionAdapter adapter;
    private Handler heartToggleHandler;
    private CancelOrderConfirmDialog dialog;
    /**
     * Row chosen by the last long press, and -1 until then. onItemLongClick writes it and the
     * handler's succeed reads it, which is how a server reply is tied to a row.
     */
    private int heartUnTogglePosition = -1;
    private LinearLayout collect_no_viewil;
    private TextView fail_view_bg_title, fail_view_bg_title_two;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.shopcollectionfragment, container, false);
        // Requires arguments holding a non-null serializable list under "collectionGoods", since
        // initView calls size() on it.
        myCollectionGoodsBeans = (List<MyCollectionGoodsBean>) getArguments().getSerializable("collectionGoods");
        // The handler is built before the views so that it exists before any list interaction can
        // trigger a request.
        initHandler();
        findViewById(rootview);
        initView();
        return rootview;
    }

    private void findViewById(View rootview) {
        listView_goods = (ListView) rootview.findViewById(R.id.listView_collection);
        listView_goods.setOnItemLongClickListener(this);
        collect_no_viewil = (LinearLayout) rootview.findViewById(R.id.collect_no_viewil);
        fail_view_bg_title = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title);
        fail_view_bg_title.setText("亲~您还没有自己的珍藏商品哦");
        fail_view_bg_title_two = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title_two);
        fail_view_bg_title_two.setText("快去收藏吧");
        listView_goods.setOnItemClickListener(this);
    }

    private void initView() {
        // An empty list never gets an adapter; only the empty-state panel with its two prompt
        // texts is shown.
        if (myCollectionGoodsBeans.size() > 0) {
            collect_no_viewil.setVisibility(View.GONE);
            listView_goods.setVisibility(View.VISIBLE);
            adapter = new MyGoodsCollectionAdapter(getActivity(), myCollectionGoodsBeans);
            listView_goods.setAdapter(adapter);
        } else {
            listView_goods.setVisibility(View.GONE);
            collect_no_viewil.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myCollectionGoodsBeans != null && myCollectionGoodsBeans.size() > 0) {
            MyCollectionGoodsBean collectionGoodsBean = myCollectionGoodsBeans.get(position);
            // "0".equals also copes with a null goodsType, which, like any value other than "0",
            // leads to the takeout dish page with the store id, formatId, store name and an empty
            // last argument.
            if ("0".equals(collectionGoodsBean.goodsType)){
                startActivity(MallGoodsDetailsActivity.newIntent(getActivity(), convertTo(collectionGoodsBean)));
            } else {
                startActivity(TakeOutDishActivity.newIntent(getActivity(), collectionGoodsBean.storeId, collectionGoodsBean.formatId, collectionGoodsBean.storeName, ""));
            }
        }
    }

    /**
     * Copies the fields the mall details page is given into a MallGoodsBean; the price becomes a
     * string by concatenation with an empty string.
     */
    private MallGoodsBean convertTo(MyCollectionGoodsBean collectionGoodsBean) {
        MallGoodsBean mallGoodsBean = new MallGoodsBean();
        mallGoodsBean.setGoodsId(collectionGoodsBean.getGoodsId());
        mallGoodsBean.setStoreId(collectionGoodsBean.storeId);
        mallGoodsBean.setGoodsName(collectionGoodsBean.getGoodsName());
        mallGoodsBean.setCurrentPrice(collectionGoodsBean.getCurrentPrice() + "");
        mallGoodsBean.setImgUrl(collectionGoodsBean.getPic());
        mallGoodsBean.setSalesVolume(collectionGoodsBean.getSalesVolume());
        return mallGoodsBean;
    }

    /**
     * Returning true consumes the long press, so onItemClick does not also fire for it. The bean
     * is captured as final for the dialog listener, so the request uses the bean that was pressed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (myCollectionGoodsBeans != null && myCollectionGoodsBeans.size() > 0) {
            heartUnTogglePosition = position;
            final MyCollectionGoodsBean myCollectionGoodsBean = myCollectionGoodsBeans.get(position);
            dialog = new CancelOrderConfirmDialog(getActivity());
            dialog.setCancelConfirmListener(new CancelOrderConfirmDialog.OnCancelOrderConfirmListener() {
                @Override
                public void cancelOrder() {
                    collectRequest(myCollectionGoodsBean.getGoodsId(), myCollectionGoodsBean.formatId, myCollectionGoodsBean.storeId);
                }
            });
            dialog.show();
        }

        return true;
    }


    private void collectRequest(String goodsId, String formatId, String storeId) {
        // When no login data is in memory, it is loaded once; if it is still missing, the login
        // screen opens with type 0 and no request is sent.
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(getActivity());
        }
        if (LoginModel.loginResponseBean == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Besides the goods and store ids, the request carries the session id, phone, cab id
            // and app version, and formatId is sent as timeFrameId.
            Map<String, String> params = new HashMap<String, String>();
            params.put("sid", LoginModel.getSid(getActivity()));
            params.put("phone", LoginModel.getPhone(getActivity()));
            params.put("cabId", LocationModle.getCabId(getActivity()));
            params.put("storeId", storeId);
            // 当前时间段
            params.put("timeFrameId", formatId);

            params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
            params.put("goodsId", goodsId);
            // The reply is delivered to heartToggleHandler rather than returned here.
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, heartToggleHandler, params,
                    "collectGoods_403");
        }
    }


    private void initHandler() {
        heartToggleHandler = new HttpHandler(getActivity()) {
            @Override
            protected void start(String hint, boolean switcher) {
                // Ignores the hint passed in and always shows the fixed loading text with the
                // switcher on.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // A null result shows no toast and leaves the row in place; otherwise the row
                // remembered from the long press is passed to the adapter's removeData.
                if (object != null) {
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_LONG).show();
                    adapter.removeData(heartUnTogglePosition);
                }
            }

            @Override
            protected void failed(Object object) {
                // Failures are left entirely to the base handler, and the row stays in the list.
                super.failed(object);
            }
        };
    }

}

/*
 * Shows the goods of one time frame chosen from a list that the caller passes in the intent
 * extras. onCreate binds the views, reads timeFrameList, timeFrameId and timeFrameName, builds the
 * adapters and posts a goods request through formationParameter. The response handler parses the
 * JSON with mallBrandModel. It then shows exactly one of three layouts: the content frame, the
 * no-dish view or the failure view. Picking another entry in the time-frame dropdown replaces
 * timeFrameId and requests again. The cart badge follows MallShopCarDishModel, and the observer
 * registration that drives it lives between onStart and onStop.
 */
package com.jalranex.ifood.module.mall.goodlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.CustomSwipeRefreshLayout;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.goodlist.adapter.MallBrandChangeAdapter;
import com.jalranex.ifood.module.mall.goodlist.adapter.MallGoodLisGalleryAdapter;
import com.jalranex.ifood.module.mall.goodlist.adapter.MallGoodLisViewAdapter;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodLisBean;
import com.jalranex.ifood.module.mall.goodlist.model.MallGoodLisDishModel;
import com.jalranex.ifood.module.mall.goodlist.widget.MallGoodLisGalleryLoyout;
import com.jalranex.ifood.module.mall.goodlist.widget.MallGoodListViewLoyout;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;
import com.jalranex.ifood.module.mall.main.widget.CircleTextView;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * One instance handles its own view clicks, cart change notifications, dropdown item clicks and
 * the pull-refresh and load callbacks, so each handler method below checks which source called it.
 */
public class MallGoodListActivity extends BaseActivity implements View.OnClickListener, Observer, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, CustomSwipeRefreshLayout.OnLoadListener {

    private ImageView brand_mall_back;
    private ViewGroup brand_mall_bestSeller_father;
    private ViewGroup brand_mall_goods_father;
    private TextView brand_mall_bestSeller_title;
    /**
     * Custom layout that takes an adapter through setAdapter; the switch handler clears its
     * children before setting the adapter again.
     */
    private MallGoodLisGalleryLoyout gallery;
    private MallGoodListViewLoyout listView;
    private RelativeLayout brand_mall_shoppingcart;
    private ImageView brand_mall_top;
    private ScrollView mall_brand_ScrollView;
    private FrameLayout brand_mall_shop_car;
    private CircleTextView brand_mall_shop_num;
    /**
     * Registered for refresh callbacks, but onRefresh and onLoad only stop the spinner.
     */
    private CustomSwipeRefreshLayout brand_mall_pull_refresh_view;
    /**
     * Made visible only by the handlers' failed callbacks, and always together with hiding
     * brand_all_fl and brand_dish_no_viewil.
     */
    private LinearLayout brand_layout_failview;
    private Button upload_fail_btn;
    private LinearLayout brand_dish_no_viewil;
    /**
     * Content container; it is one of the three mutually exclusive states along with the failure
     * view and the no-dish view.
     */
    private FrameLayout brand_all_fl;

    private TextView brand_mall_title;//时光标题
    private ViewGroup brand_mall_title_change;//切换按钮
    private ImageView brand_mall_title_arrow;//切换箭头
    private ViewGroup mall_brand_main_change_bg;//切换标题
    private ListView Mall_brand_main_change_listView;//切换时光标题列表

    private MallBrandChangeAdapter changeAdapter;
    /**
     * Comes from the intent extras and backs changeAdapter, so a position in onItemClick indexes
     * this same list.
     */
    private List<MallMainTimeFrameBean> timeFrameList;
    /**
     * Id of the time frame currently shown. When it is null in the extras, no adapters, model or
     * request are created.
     */
    private String timeFrameId;//时光Id

    /**
     * Created in initData only when timeFrameId is non-null; both handlers parse responses with
     * it.
     */
    private MallGoodLisDishModel mallBrandModel;
    /**
     * Replaced by each successful parse; holds the hot seller list and the goods list of the
     * latest response.
     */
    private MallGoodLisBean mallBrandBean;
    private MallGoodLisGalleryAdapter galleryAdapter;
    /**
     * Receives the cart badge frame and the window decor view when it is built in initData.
     */
    private MallGoodLisViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_mall_main);
        // Must run before initData, because initData writes to brand_mall_title and sets the
        // adapter on the dropdown list found here.
        findViewById();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so the badge reacts to cart changes only while
        // the screen is started. The updateShopCar call below picks up changes made while it was
        // stopped.
        MallDishChangeObserver.getInstance().addObserver(this);
        updateShopCar();
    }


    @Override
    protected void findViewById() {
        brand_mall_back = (ImageView) findViewById(R.id.brand_mall_back);
        brand_mall_bestSeller_father = (ViewGroup) findViewById(R.id.brand_mall_bestSeller_father);
        brand_mall_goods_father = (ViewGroup) findViewById(R.id.brand_mall_goods_father);
        brand_mall_bestSeller_title = (TextView) findViewById(R.id.brand_mall_bestSeller_title);
        gallery = (MallGoodLisGalleryLoyout) findViewById(R.id.brand_mall_galery);
        listView = (MallGoodListViewLoyout) findViewById(R.id.brand_mall_listView);
        brand_mall_shoppingcart = (RelativeLayout) findViewById(R.id.brand_mall_shoppingcart);
        brand_mall_top = (ImageView) findViewById(R.id.brand_mall_top);
        mall_brand_ScrollView = (ScrollView) findViewById(R.id.mall_brand_ScrollView);
        brand_mall_shop_car = (FrameLayout) findViewById(R.id.brand_mall_shop_car);
        brand_mall_shop_num = ((CircleTextView) findViewById(R.id.brand_mall_shop_num));

        //上拉刷新
        brand_mall_pull_refresh_view = (CustomSwipeRefreshLayout) findViewById(R.id.brand_mall_pull_refresh_view);
        brand_mall_pull_refresh_view.setOnRefreshListener(this);
        // These four colours cycle in the refresh spinner.
        brand_mall_pull_refresh_view.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        //网络加载失败页面
        brand_layout_failview = (LinearLayout) findViewById(R.id.brand_layout_failview);
        //网络加载失败====重新加载按钮
        upload_fail_btn = (Button) brand_layout_failview.findViewById(R.id.upload_fail_btn);
        //没有菜品显示布局开始
        brand_dish_no_viewil = (LinearLayout) findViewById(R.id.brand_dish_no_viewil);
        //初始化全部的布局
        brand_all_fl = (FrameLayout) findViewById(R.id.brand_all_fl);

        //时光切换变量
        brand_mall_title = (TextView) findViewById(R.id.brand_mall_title);//时光父标题
        brand_mall_title_change = (ViewGroup) findViewById(R.id.brand_mall_title_change);//切换按钮
        brand_mall_title_arrow = (ImageView) findViewById(R.id.brand_mall_title_arrow);//切换箭头
        mall_brand_main_change_bg = (ViewGroup) findViewById(R.id.mall_brand_main_change_bg);//切换时光对应标题
        Mall_brand_main_change_listView = (ListView) findViewById(R.id.Mall_brand_main_change_listView);//切换时光标题列表

       /*设置响应*/
        //重新加载事件响应
        upload_fail_btn.setOnClickListener(this);

        brand_mall_back.setOnClickListener(this);
        brand_mall_shoppingcart.setOnClickListener(this);
        brand_mall_top.setOnClickListener(this);
        brand_mall_title_change.setOnClickListener(this);//时光切换按钮
        // Taps on a time-frame row in the dropdown go to onItemClick.
        Mall_brand_main_change_listView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // 获取时光标题
        Bundle bunde = getIntent().getExtras();
        // Expects the caller to supply a serializable list under timeFrameList, plus string extras
        // timeFrameId and timeFrameName.
        timeFrameList = (List<MallMainTimeFrameBean>) bunde.getSerializable("timeFrameList");
        timeFrameId = bunde.getString("timeFrameId");
        String timeFrameName = bunde.getString("timeFrameName");
        brand_mall_title.setText(timeFrameName);
        //初始化头部切换的适配器
        changeAdapter = new MallBrandChangeAdapter(this, timeFrameList);
        // Tells the dropdown adapter which entry is current, so it can mark that row.
        changeAdapter.setTimeFrameId(timeFrameId);
        Mall_brand_main_change_listView.setAdapter(changeAdapter);

        brand_mall_title.setText(timeFrameName);
        //如果第一次加载没有问题就初始化图片和listview

        if (timeFrameId != null) {
            // The adapters are built only on this branch, so the handlers' adapter calls rely on
            // timeFrameId having been present.
            galleryAdapter = new MallGoodLisGalleryAdapter(this);

            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            // The list adapter gets the cart badge frame and the whole decor view as its root.
            listViewAdapter = new MallGoodLisViewAdapter(this, brand_mall_shop_car, rootView);
            // The first load passes true, so its response is handled by switchHandler.
            formationParameter(true);
            mallBrandModel = new MallGoodLisDishModel();
        } else {
            // Without an id, the page keeps only its title and the toast; nothing is requested.
            showBottomToast("数据传递失败，请返回重新进入该页面");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in findViewById reach this switch; any other id falls to
        // default and does nothing.
        int id = v.getId();
        switch (id) {

            //回退
            case R.id.brand_mall_back:
                this.finish();
                break;

            //时光切换
            case R.id.brand_mall_title_change:
                // Toggles the dropdown: visible becomes gone with the down arrow, and gone becomes
                // visible with the up arrow. An INVISIBLE state matches neither branch and is left
                // unchanged.
                int status = mall_brand_main_change_bg.getVisibility();
                if (status == View.VISIBLE) {
                    //显示向下的箭头
                    brand_mall_title_arrow.setImageResource(R.drawable.arrow_low);
                    //成为消去状态
                    mall_brand_main_change_bg.setVisibility(View.GONE);
                } else if (status == View.GONE) {
                    brand_mall_title_arrow.setImageResource(R.drawable.arrow_top);
                    mall_brand_main_change_bg.setVisibility(View.VISIBLE);
                }
                break;
            //购物车
            case R.id.brand_mall_shoppingcart:
                // The login state is the static loginResponseBean. When it is null, initUserInfo
                // is asked to fill it, and the second check decides the route.
                if (null == LoginModel.loginResponseBean) {
                    LoginModel.initUserInfo(MallGoodListActivity.this);
                }
                if (null == LoginModel.loginResponseBean) {
                    //没有登录就跳转到 登录页面
                    if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
                        Intent intent = new Intent(MallGoodListActivity.this, LoginActivity.class);
                        // The cart is serialized to JSON and sent with sendPrice 0.00, orderType
                        // "35" and, only on this login route, type 17.
                        String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();

                        Bundle bundle = new Bundle();
                        bundle.putDouble("sendPrice", 0.00);
                        bundle.putString("orderType", "35");
                        bundle.putString("cartJson", cartJson);
                        bundle.putInt("type", 17);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else {
                    if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
                        // When already logged in, the same bundle without type goes straight to
                        // the cart screen.
                        Intent intent = new Intent(MallGoodListActivity.this, MallShopCarActivity.class);
                        String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();

                        Bundle bundle = new Bundle();
                        bundle.putDouble("sendPrice", 0.00);
                        bundle.putString("orderType", "35");
                        bundle.putString("cartJson", cartJson);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
                break;
            //回到最上方的按钮
            case R.id.brand_mall_top:
                mall_brand_ScrollView.smoothScrollTo(0, 0);
                break;

            //=============网络加载失败布局内的点击事件开始
            //重新加载事件响应
            case R.id.upload_fail_btn:
                // Retries with the current timeFrameId through the same switchHandler path as the
                // first load.
                formationParameter(true);
                break;
            //=============网络加载失败布局内的点击事件结束
            default:
                break;
        }

    }

    /**
     * 访问网络的handler
     */
    private Handler handler = new HttpHandler(this) {
        @Override
        protected void start(String hint, boolean isShowDialog) {
            // Ignores the arguments it receives and always forwards the "加载中..." hint with the
            // dialog flag set to true.
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            // The base succeed runs before parsing; a null result then leaves every view as it
            // was.
            super.succeed(object);
            if (null != object) {
                String json = object.toString();
                try {
                    // 数据解析
                    mallBrandBean = mallBrandModel.resolveBrandJson(json);
                    // The goods section is shown first and hidden again below if the goods list
                    // turns out to be empty, so each response starts from a visible section.
                    brand_mall_goods_father.setVisibility(RelativeLayout.VISIBLE);
                    // Worked cases: with 0 hot sellers and 3 goods, the content shows, the seller
                    // block hides and the goods block ends visible. With 2 hot sellers and 0
                    // goods, the seller block shows and the goods block ends hidden. With 0 and 0,
                    // only the no-dish view shows.
                    if (mallBrandBean.getHotSellerBeanList().size() > 0 || mallBrandBean.getGoodsList().size() > 0) {

                        brand_all_fl.setVisibility(View.VISIBLE);
                        brand_dish_no_viewil.setVisibility(View.GONE);
                        brand_layout_failview.setVisibility(View.GONE);

                        //热销商品
                        if (mallBrandBean.getHotSellerBeanList().size() > 0) {

                            //热销商品有数据
                            brand_mall_bestSeller_father.setVisibility(View.VISIBLE);
                            // The hot seller list is passed with addList, and then the adapter is
                            // set on the gallery.
                            galleryAdapter.addList(mallBrandBean.getHotSellerBeanList());
                            gallery.setAdapter(galleryAdapter);

                        } else {
                            //热销商品无数据
                            brand_mall_bestSeller_father.setVisibility(View.GONE);

                            // With no hot sellers the goods section is hidden here as well; the
                            // goods branch below makes it visible again when there are goods.
                            brand_mall_goods_father.setVisibility(View.GONE);
                        }
                        //所有商品
                        if (mallBrandBean.getGoodsList().size() > 0) {
                            brand_mall_goods_father.setVisibility(View.VISIBLE);
                            // The goods list is handed to the adapter through addList before the
                            // adapter is set on listView.
                            listViewAdapter.addList(mallBrandBean.getGoodsList());
                            listView.setAdapter(listViewAdapter);
                        } else {
                            //所有商品无数据
                            brand_mall_goods_father.setVisibility(View.GONE);
                        }

                    } else {//全部无数据
                        brand_all_fl.setVisibility(View.GONE);
                        brand_dish_no_viewil.setVisibility(View.VISIBLE);
                        brand_layout_failview.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MallGoodListActivity.this,
                            "数据解析有问题", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            // After the base failed call, only the failure view is shown; the adapters and
            // mallBrandBean keep their last contents.
            super.failed(object);
            //网络请求失败，显示失败页面
            brand_all_fl.setVisibility(View.GONE);
            brand_dish_no_viewil.setVisibility(View.GONE);
            brand_layout_failview.setVisibility(View.VISIBLE);

        }

    };

    /**
     * 访问网络的handler，切换时光时使用
     */
    private Handler switchHandler = new HttpHandler(this) {
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (null != object) {
                String json = object.toString();
                try {
                    // 数据解析
                    mallBrandBean = mallBrandModel.resolveBrandJson(json);
                    // Same as in handler: set visible first, hidden below when the goods list is empty.
                    brand_mall_goods_father.setVisibility(RelativeLayout.VISIBLE);
                    if (mallBrandBean.getHotSellerBeanList().size() > 0 || mallBrandBean.getGoodsList().size() > 0) {

                        brand_all_fl.setVisibility(View.VISIBLE);
                        brand_dish_no_viewil.setVisibility(View.GONE);
                        brand_layout_failview.setVisibility(View.GONE);

                        //热销商品
                        if (mallBrandBean.getHotSellerBeanList().size() > 0) {

                            //热销商品有数据
                            brand_mall_bestSeller_father.setVisibility(View.VISIBLE);
                            // initList replaces the adapter's data, and removeAllViews drops the
                            // child views built for the previous time frame before the adapter is
                            // set again.
                            galleryAdapter.initList(mallBrandBean.getHotSellerBeanList());
                            gallery.removeAllViews();
                            gallery.setAdapter(galleryAdapter);

                        } else {
                            //热销商品无数据
                            brand_mall_bestSeller_father.setVisibility(View.GONE);

                            // Hidden as in handler; the goods branch makes it visible again when
                            // there are goods.
                            brand_mall_goods_father.setVisibility(View.GONE);
                        }
                        //所有商品
                        if (mallBrandBean.getGoodsList().size() > 0) {
                            brand_mall_goods_father.setVisibility(View.VISIBLE);
                            // The goods list goes the same way: the data is replaced, the old
                            // children are removed, and the adapter is set again.
                            listViewAdapter.initList(mallBrandBean.getGoodsList());
                            listView.removeAllViews();
                            listView.setAdapter(listViewAdapter);
                        } else {
                            //所有商品无数据
                            brand_mall_goods_father.setVisibility(View.GONE);
                        }

                    } else {//全部无数据
                        brand_all_fl.setVisibility(View.GONE);
                        brand_dish_no_viewil.setVisibility(View.VISIBLE);
                        brand_layout_failview.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MallGoodListActivity.this,
                            "数据解析有问题", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            // Same outcome as the other failed callback: only the failure view is left visible.
            super.failed(object);
            //网络请求失败，显示失败页面
            brand_all_fl.setVisibility(View.GONE);
            brand_dish_no_viewil.setVisibility(View.GONE);
            brand_layout_failview.setVisibility(View.VISIBLE);

        }

    };

    /**
     * 请求商品列表
     *
     * @param isInit 为true时用switchHandler处理结果，否则用handler
     */
    private void formationParameter(boolean isInit) {
        Map<String, String> params = new HashMap<>();
        params.put("timeFrameId", this.timeFrameId);
        params.put("cabId", LocationModle.getCabId(MallGoodListActivity.this));
        params.put("appv", UtilUnit.getCurrentVersion(MallGoodListActivity.this));

        //判断两个hanlder那个是请求数据默认是请求数据而结果是切换
        if(true==isInit){

            HttpRequest.getInstance().request(MallGoodListActivity.this, HttpRequest.RequestStatus.POST, switchHandler, params,
                    "getGoodsList_3_5");

        }else{
            HttpRequest.getInstance().request(MallGoodListActivity.this, HttpRequest.RequestStatus.POST, handler, params,
                    "getGoodsList_3_5");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        updateShopCar();
    }

    /**
     * Worked case: with getAllNum at 3, the badge frame shows with the text "3"; with 0 or less,
     * the frame is hidden and its old text stays.
     */
    private void updateShopCar() {
        if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
            brand_mall_shop_car.setVisibility(View.VISIBLE);
            brand_mall_shop_num.setText("" + MallShopCarDishModel.getInstance().getAllNum());
        } else {
            brand_mall_shop_car.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //如果不是当前显示的Id 发送请求
        if (!timeFrameId.equals(timeFrameList.get(position).getTimeFrameId())) {
            this.timeFrameId = timeFrameList.get(position).getTimeFrameId();

            //改变adapter显示下
            changeAdapter.setTimeFrameId(timeFrameId);
            // Redraws the dropdown rows so the mark moves to the newly chosen entry.
            changeAdapter.notifyDataSetChanged();

            //改变peag的显示
            brand_mall_title.setText(timeFrameList.get(position).getTimeFrameName());

            formationParameter(true);
        }

        // Runs whether or not a request was sent, so any tap on a row closes the dropdown and
        // resets the arrow.
        mall_brand_main_change_bg.setVisibility(View.GONE);
        //显示向下的箭头
        brand_mall_title_arrow.setImageResource(R.drawable.arrow_low);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the addObserver call in onStart, so the shared observer stops calling this
        // activity once it is stopped.
        MallDishChangeObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onLoad() {
        brand_mall_pull_refresh_view.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        brand_mall_pull_refresh_view.setRefreshing(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sends an analytics event named after this activity each time it resumes.
        MobclickAgent.onEvent(this, "MallGoodListActivity");
    }
}

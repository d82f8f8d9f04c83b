/*
 * Drives the mall home screen: one ListView fed by a MergeAdapter that stacks a banner, a
 * time-frame strip, three shortcut sections (each a title layout plus an item adapter), a
 * recommendation label and recommended goods. onCreateView builds these pieces empty, and onStart
 * registers for cart changes and recreates the HTTP handlers. onStart then posts the home request
 * on first show or when Constants.mainUpdate is 1. Each home request hits one endpoint and differs
 * only in its handler, whose succeed hands the body to initView to fill pieces and switch them on
 * or off. onStop unregisters and clears isHandle so late refresh answers are dropped.
 */
package com.jalranex.ifood.module.mall.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.mergeadapter.MergeAdapter;
import com.jalranex.ifood.basecommon.view.swiperefreshandloadmore.RefreshAndLoadMoreLayout;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerAdapter2;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.bean.InfoNum;
import com.jalranex.ifood.module.main.listener.OnMainFragmentClickedListener;
import com.jalranex.ifood.module.main.widget.QuickNavLayout;
import com.jalranex.ifood.module.mall.activitydetalis.MallActivityDetailsActivity;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.NewMallGoodListActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.main.adapter.MallMainShortcutEntranceAdapterNew;
import com.jalranex.ifood.module.mall.main.adapter.MallMainTimeFrameAdapterNew;
import com.jalranex.ifood.module.mall.main.adapter.MallMainTodayRecommendAdapterNew;
import com.jalranex.ifood.module.mall.main.bean.MallMainResponseBean;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;
import com.jalranex.ifood.module.mall.main.bean.ShortcutChild;
import com.jalranex.ifood.module.mall.main.bean.ShortcutGroup;
import com.jalranex.ifood.module.mall.main.model.MallMainModel;
import com.jalranex.ifood.module.mall.main.widget.MallMainShortcutLayout;
import com.jalranex.ifood.module.mall.main.widget.MallMainTimeFrameLayout;
import com.jalranex.ifood.module.mall.main.widget.MallMainTodayRecommendLayout;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.jalranex.ifood.module.takeout.main.ListViewScrollManager;
import com.jalranex.ifood.module.takeout.main.widget.BannerLayout;
import com.jalranex.ifood.module.takeout.main.widget.MainTimeFrameLayout;
import com.jalranex.ifood.module.takeout.main.widget.TodayRecommendLabel;
import com.jalranex.ifood.module.takeout.weekreservation.utils.RevaUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 超市主页面
 *
 */

public class MallMainFragmentNew extends BaseFragment implements
        View.OnClickListener, MallMainTimeFrameLayout.OnTimeFrameClickListener, RefreshAndLoadMoreLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, Observer, MallMainTodayRecommendLayout.OnGoodsImgClickListener {


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay public and empty; set up state in the lifecycle methods instead.
     */
    public MallMainFragmentNew() {
    }

    private BannerLayout bannerLayout;

    private BannerAdapter2 bannerAdapter;

    private MainTimeFrameLayout mainTimeFrameLayout;

    private MallMainTimeFrameAdapterNew mallMainTimeFrameAdapter;

    private MallMainShortcutLayout mallMainShortcutNewLayout;

    private MallMainShortcutEntranceAdapterNew mallMainShortcutEntranceAdapterNew;

    private MallMainShortcutLayout mallMainShortcutTomorrowLayout;

    private MallMainShortcutEntranceAdapterNew mallMainShortcutEntranceAdapterTomorrow;

    private MallMainShortcutLayout mallMainShortcutWillLayout;

    private MallMainShortcutEntranceAdapterNew mallMainShortcutEntranceAdapterWill;

    private TodayRecommendLabel recommendLabel;

    private MallMainTodayRecommendAdapterNew mallMainTodayRecommendAdapter;

    private Button upload_fail_btn;

    private TextView mall_main_search_titile;

    private FrameLayout mall_shop_car_fl;

    /**
     * Single adapter behind mallMainListView; pieces are added once in findViewById in display
     * order and later shown or hidden with setActive rather than removed.
     */
    private MergeAdapter adapter;

    /**
     * Host activity's callback, set in onAttach only when the host implements the interface; the
     * search title click calls it without a null check, so any host showing this fragment must
     * implement it.
     */
    private OnMainFragmentClickedListener listener;

    private RefreshAndLoadMoreLayout swipeLayout;

    private ListView mallMainListView;

    private ImageView quickToTopIv;

    private LinearLayout layout_failview;

    private QuickNavLayout quickNavLayout;

    /**
     * Receives the quick-nav counts; built in onCreate so it exists before the fetchQuickNavData
     * call in onStart, and unlike the four handlers below it is not rebuilt on each start.
     */
    private Handler quickNavHandler;
    /**
     * The four home-data handlers share one endpoint; the one a request uses decides whether a
     * dialog shows, whether the fail view can appear and which swipe indicator is stopped.
     * createHandler rebuilds all four on every onStart, so they are null until the first start.
     */
    private HttpHandler initHandler;
    private HttpHandler refreshHandler;
    private HttpHandler loadHandler;
    private HttpHandler refreshWhenCabChangeHandler;
    /**
     * True between onStart and onStop; the refresh and load handlers check it so an answer
     * arriving after the fragment stopped is not bound to the views.
     */
    private boolean isHandle;

    /**
     * Set true in onCreateView, so every freshly built view tree fetches once in the next onStart;
     * later starts fetch only when Constants.mainUpdate is 1.
     */
    private boolean first;

    /**
     * Created in a runnable posted after layout, so it stays null until the list has been
     * measured.
     */
    private ListViewScrollManager listViewScrollManager;
    private TextView mall_shop_num;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onStart because onStart fetches quick-nav data on every start
        // and needs the handler ready.
        initQuickNavHandler();
    }

    @Override
    public void onAttach(Activity activity) {
        // When the host does not implement the interface, listener stays null.
        if (getActivity() instanceof OnMainFragmentClickedListener) {
            listener = (OnMainFragmentClickedListener) getActivity();
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall_main_new,
                container, false);
        // Marks the new view tree as not yet loaded, which makes the next onStart send the init
        // request.
        first = true;
        findViewById(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        if (getActivity()!=null) {
            // Registered here and removed in onStop, so update refreshes the cart badge only while
            // the fragment is started.
            MallDishChangeObserver.getInstance().addObserver(this);
            // The title shows the chosen station's name, or a prompt to pick one when no name is
            // stored.
            String currentMarketName = LocationModle.getCabName(getActivity());

            if (TextUtils.isEmpty(currentMarketName)){
                mall_main_search_titile.setText("请选择便利站");
            }else{
                mall_main_search_titile.setText(LocationModle.getCabName(getActivity()));
            }

            super.onStart();
            // Set before the requests below so their refresh answers are accepted.
            isHandle = true;
            // Handlers must be rebuilt before request is called, since request passes the current
            // handler fields to HttpRequest; requests already sent keep the instance they were
            // given.
            createHandler();
            if (first) {// 第一次调用
                initData();
                first = false;

            } else {
                // On later starts, a mainUpdate value of 1 reloads the page and empties the local
                // cart list; this method does not reset mainUpdate.
                if (Constants.mainUpdate == 1) {
                    first = false;
                    initData();
                    MallShopCarDishModel.shopCarBeans.clear();
                }
            }
            // Quick-nav counts and the cart badge are refreshed on every start, whether or not the
            // home data is reloaded.
            fetchQuickNavData();
            updateShopCar();
        }

    }

    private void findViewById(View rootView) {
        quickToTopIv = (ImageView) rootView.findViewById(R.id.quick_to_top_iv);
        quickNavLayout = (QuickNavLayout) rootView.findViewById(R.id.quick_nav_layout);
        // Forces the quick-nav bar visible in mall mode; its cart count TextView is handed to the
        // recommend adapter below.
        quickNavLayout.setVisibility(View.VISIBLE);
        quickNavLayout.setType(QuickNavLayout.TYPE_MALL);

        layout_failview = (LinearLayout) rootView.findViewById(R.id.layout_failview);
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
        upload_fail_btn.setOnClickListener(this);

        mallMainListView = (ListView) rootView.findViewById(R.id.mall_main_list);


        swipeLayout = (RefreshAndLoadMoreLayout) rootView
                .findViewById(R.id.refresh_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeLayout.setFooterView(getActivity(), mallMainListView,
                R.layout.listview_footer);
        // Load-more is switched off here and nothing in this class switches it back on, so onLoad
        // and loadHandler are reached only if the layout is enabled for loading some other way.
        swipeLayout.enableLoad(false);
        // Pieces are added in on-screen order: banner, time frames, three shortcut title and list
        // pairs, the label, then recommended goods; reordering the addView and addAdapter calls
        // reorders the page.
        adapter = new MergeAdapter();
        //广告位
        bannerLayout = new BannerLayout(getActivity());
        bannerAdapter = new BannerAdapter2(getActivity(), new ArrayList<BannerBean>());
        bannerLayout.bannerViewPager.setAdapter(bannerAdapter);
        bannerLayout.initPagerIndicator();
        adapter.addView(bannerLayout);

        mainTimeFrameLayout = new MainTimeFrameLayout(getActivity());
        mallMainTimeFrameAdapter = new MallMainTimeFrameAdapterNew(getActivity(), new ArrayList<MallMainTimeFrameBean>());
        mainTimeFrameLayout.timeFrameList.setAdapter(mallMainTimeFrameAdapter);
        // Tapping a time frame opens the goods list through onTimeFrameChange, using the tapped
        // item from this strip's own adapter.
        mainTimeFrameLayout.timeFrameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MallMainTimeFrameBean mallMainTimeFrameBean = (MallMainTimeFrameBean) mallMainTimeFrameAdapter.getItem(position);
                onTimeFrameChange(mallMainTimeFrameBean);
            }
        });
        adapter.addView(mainTimeFrameLayout);

        mallMainShortcutNewLayout = new MallMainShortcutLayout(getActivity());
        mallMainShortcutNewLayout.mall_main_shortcut_entrance_title_ll.setBackgroundResource(R.drawable.mall_main_shortcut_entrance_title_pic2);
        adapter.addView(mallMainShortcutNewLayout);
        // Each shortcut title starts inactive and its item adapter starts empty, so nothing shows
        // until initView finds a group with the matching status.
        adapter.setActive(mallMainShortcutNewLayout, false);
        mallMainShortcutEntranceAdapterNew = new MallMainShortcutEntranceAdapterNew(getActivity(), new ArrayList<ShortcutChild>());
        adapter.addAdapter(mallMainShortcutEntranceAdapterNew);

        mallMainShortcutWillLayout = new MallMainShortcutLayout(getActivity());
        mallMainShortcutWillLayout.mall_main_shortcut_entrance_title_ll.setBackgroundResource(R.drawable.mall_main_shortcut_entrance_title_pic2);
        adapter.addView(mallMainShortcutWillLayout);
        adapter.setActive(mallMainShortcutWillLayout, false);
        mallMainShortcutEntranceAdapterWill = new MallMainShortcutEntranceAdapterNew(getActivity(), new ArrayList<ShortcutChild>());
        adapter.addAdapter(mallMainShortcutEntranceAdapterWill);

        mallMainShortcutTomorrowLayout = new MallMainShortcutLayout(getActivity());
        mallMainShortcutTomorrowLayout.mall_main_shortcut_entrance_title_ll.setBackgroundResource(R.drawable.mall_main_shortcut_entrance_title_pic2);
        adapter.addView(mallMainShortcutTomorrowLayout);
        adapter.setActive(mallMainShortcutTomorrowLayout, false);
        mallMainShortcutEntranceAdapterTomorrow = new MallMainShortcutEntranceAdapterNew(getActivity(), new ArrayList<ShortcutChild>());
        adapter.addAdapter(mallMainShortcutEntranceAdapterTomorrow);

        recommendLabel = new TodayRecommendLabel(getActivity());
        adapter.addView(recommendLabel);

        // The activity window's decor view, the top-level view of the screen, is handed to the
        // recommend adapter together with the quick-nav cart count view.
        ViewGroup globalViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mall_shop_car_fl = (FrameLayout) rootView.findViewById(R.id.mall_shop_car_fl);
        mall_shop_car_fl.setOnClickListener(this);

        mall_shop_num= (TextView) rootView.findViewById(R.id.mall_shop_num);

        mallMainTodayRecommendAdapter = new MallMainTodayRecommendAdapterNew(getActivity(), new ArrayList<MallGoodsBean>(), quickNavLayout.shopCarNumTv, globalViewGroup);
        adapter.addAdapter(mallMainTodayRecommendAdapter);

        mallMainListView.setAdapter(adapter);

        mall_main_search_titile = (TextView) rootView.findViewById(R.id.mall_main_search_titile);
        mall_main_search_titile.setOnClickListener(this);

        //listview条目点击事件
        mallMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Time of the last handled tap; it starts at 0, so the first tap always passes the
            // check below.
            long lastClick;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps less than 2000 ms after the last handled one are ignored, and ignored taps
                // do not move lastClick. Example: handled at 10000, a tap at 11500 is ignored, a
                // tap at 12100 is handled.
                if ((System.currentTimeMillis()
                        - lastClick) > 2000) {
                    // Reads the item through parent's adapter so the position is resolved against
                    // the adapter the list view itself holds.
                    Object object = parent.getAdapter().getItem(position);
                    if (object instanceof MallGoodsBean) {
                        MallGoodsBean mallGoodsBean = (MallGoodsBean) object;
                        // Goods with zero stock open nothing, but the tap still starts a new 2000
                        // ms window because lastClick is updated below either way.
                        if (mallGoodsBean.stock != 0){
                            onGoodsImgClicke(mallGoodsBean);
                        }

                    } else if (object instanceof ShortcutChild) {
                        // Shortcut items open the activity details page with the whole entry
                        // passed as a Serializable extra.
                        ShortcutChild mainShortcutEntranceBean = (ShortcutChild) object;
                        Intent intent = new Intent(getActivity(), MallActivityDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mainShortcutEntranceBean", mainShortcutEntranceBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    lastClick = System.currentTimeMillis();
                }

            }
        });

        //对listview中的滑动情况进行视图优化
        mallMainListView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when getHeight returns the list's real height
                // rather than 0; the list and button are passed as weak references.
                listViewScrollManager = new ListViewScrollManager(new WeakReference<ListView>(mallMainListView), new WeakReference<ImageView>(quickToTopIv), mallMainListView.getHeight());
                listViewScrollManager.setScreenPercentTiger();
            }
        });


    }

    /**
     * Binds one parsed response to the pieces built in findViewById. Banner and time-frame data
     * are replaced only when their lists are non-null, so a null list leaves the previous content
     * on screen. Any exception while binding is caught and shown as a short toast, leaving
     * whatever was bound before the exception in place.
     */
    private void initView(MallMainResponseBean mallMainResponseBean) { // 初始化控件内容

        try {
            //广告栏数据
            List<BannerBean> getBannerBeans = mallMainResponseBean.getBannerList();
            if (getBannerBeans != null) {
                bannerAdapter.setData(getBannerBeans);
            }

            //时间栏数据
            if (mallMainResponseBean.getTimeFrameList() != null) {
                mallMainTimeFrameAdapter.setData(mallMainResponseBean.getTimeFrameList());
            }

            //简捷入口
            if (mallMainResponseBean.getShortcutList() != null && mallMainResponseBean.getShortcutList().size() > 0) {
                // Each of the three loops below looks for the first group with one status (2, then
                // 1, then 3) and shows the matching section with that group's title and children.
                List<ShortcutGroup> mallMainShortcutEntranceGroupBeans = MallMainModel.getInstance().getShortcutGroup(mallMainResponseBean);

                // The else branch hides the section for each group passed over and break stops at
                // the first match, so a section ends hidden when no group has its status. Example:
                // statuses [1, 2, 3]: this loop hides at index 0 and shows at index 1; the
                // status-1 loop shows at index 0; the status-3 loop hides twice, then shows at
                // index 2.
                for (int i = 0; i < mallMainShortcutEntranceGroupBeans.size(); i++) {
                    ShortcutGroup mainShortcutEntranceGroupBean = mallMainShortcutEntranceGroupBeans.get(i);
                    if (mainShortcutEntranceGroupBean.getShortcutStatus() == 2) {
                        adapter.setActive(mallMainShortcutNewLayout, true);
                        mallMainShortcutNewLayout.mall_main_shortcut_entrance_title.setText(mainShortcutEntranceGroupBean.getShortcutTitle());
                        adapter.setActive(mallMainShortcutEntranceAdapterNew, true);
                        mallMainShortcutEntranceAdapterNew.setData(mainShortcutEntranceGroupBean.getShortcutChildList());
                        break;
                    } else {
                        adapter.setActive(mallMainShortcutNewLayout, false);
                        adapter.setActive(mallMainShortcutEntranceAdapterNew, false);
                    }
                }

                for (int i = 0; i < mallMainShortcutEntranceGroupBeans.size(); i++) {
                    ShortcutGroup mainShortcutEntranceGroupBean = mallMainShortcutEntranceGroupBeans.get(i);
                    if (mainShortcutEntranceGroupBean.getShortcutStatus() == 1) {
                        adapter.setActive(mallMainShortcutWillLayout, true);
                        mallMainShortcutWillLayout.mall_main_shortcut_entrance_title.setText(mainShortcutEntranceGroupBean.getShortcutTitle());
                        adapter.setActive(mallMainShortcutEntranceAdapterWill, true);
                        mallMainShortcutEntranceAdapterWill.setData(mainShortcutEntranceGroupBean.getShortcutChildList());
                        break;
                    } else {
                        adapter.setActive(mallMainShortcutWillLayout, false);
                        adapter.setActive(mallMainShortcutEntranceAdapterWill, false);
                    }
                }

                for (int i = 0; i < mallMainShortcutEntranceGroupBeans.size(); i++) {
                    ShortcutGroup mainShortcutEntranceGroupBean = mallMainShortcutEntranceGroupBeans.get(i);
                    if (mainShortcutEntranceGroupBean.getShortcutStatus() == 3) {
                        adapter.setActive(mallMainShortcutTomorrowLayout, true);
                        mallMainShortcutTomorrowLayout.mall_main_shortcut_entrance_title.setText(mainShortcutEntranceGroupBean.getShortcutTitle());
                        adapter.setActive(mallMainShortcutEntranceAdapterTomorrow, true);
                        mallMainShortcutEntranceAdapterTomorrow.setData(mainShortcutEntranceGroupBean.getShortcutChildList());
                        break;
                    } else {
                        adapter.setActive(mallMainShortcutTomorrowLayout, false);
                        adapter.setActive(mallMainShortcutEntranceAdapterTomorrow, false);
                    }
                }

            } else {
                // A null or empty shortcut list hides all three sections, both titles and items.
                adapter.setActive(mallMainShortcutNewLayout, false);
                adapter.setActive(mallMainShortcutEntranceAdapterNew, false);
                adapter.setActive(mallMainShortcutWillLayout, false);
                adapter.setActive(mallMainShortcutEntranceAdapterWill, false);
                adapter.setActive(mallMainShortcutTomorrowLayout, false);
                adapter.setActive(mallMainShortcutEntranceAdapterTomorrow, false);
            }

            //今日推荐
            if (mallMainResponseBean.getTodayRecommendList() != null && mallMainResponseBean.getTodayRecommendList().size() > 0) {
                // With goods present the list is filled and shown; otherwise both the goods
                // adapter and the label above it are hidden.
                mallMainTodayRecommendAdapter.setData(mallMainResponseBean.getTodayRecommendList());
                adapter.setActive(mallMainTodayRecommendAdapter, true);
            } else {
                adapter.setActive(mallMainTodayRecommendAdapter, false);
                adapter.setActive(recommendLabel, false);
            }

            // Re-applies the cart count after rebinding.
            updateShopCar();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "数据内容有问题", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The init path shows a loading dialog and switches to the fail view on error.
     */
    private void initData() {// 进行数据请求。
        request("init");
    }

    /**
     * All four request types post cabId and appv to the same endpoint and differ only in the
     * handler that receives the answer; an unknown type sends nothing.
     */
    private void request(String requestType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cabId", LocationModle.getCabId(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        if (requestType.equals("init")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, initHandler, params, "getMallMainData_3_5");
        } else if (requestType.equals("refresh")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, refreshHandler, params, "getMallMainData_3_5");
        } else if (requestType.equals("load")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, loadHandler, params, "getMallMainData_3_5");
        } else if (requestType.equals("refreshWhenCabChange")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, refreshWhenCabChangeHandler, params, "getMallMainData_3_5");
        }
    }

    /**
     * Parses a mall home answer and shows it; a parse exception is shown as a toast.
     */
    private void showMallMainData(Object object) {
        try {
            // Both parse errors from getMallMainData and a null body reaching toString end in the
            // toast here; both callers check for null before calling.
            MallMainResponseBean mallMainResponseBean = MallMainModel.getInstance().getMallMainData(object.toString());
            initView(mallMainResponseBean);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "数据解析有问题", Toast.LENGTH_SHORT).show();
        }
    }

    private void createHandler() {// 创建异步加载数据时的handler

        initHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint,boolean isShowDialog) {
                // Forces the loading hint and a dialog, whatever the caller passed in.
                super.start("加载中...",true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);

                if (object != null) {
                    hideFailView();
                    // Parse and bind errors here and in the pull-to-refresh handler are caught
                    // and shown as a toast, unlike in the station-change handler.
                    showMallMainData(object);
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                // Failure swaps the list for the fail view; its retry button calls initData again.
                showFailView();
            }
        };

        refreshHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint,boolean isShowDialog) {
                super.start("加载中...",false);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // The answer is bound only while started, but the spinner is cleared on both the
                // success and the failure path.
                if (object != null && isHandle) {
                    showMallMainData(object);
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                swipeLayout.setRefreshing(false);
            }


        };

        // Used by refreshMallMainData: no dialog and no fail view, super is not called in any
        // callback, and failures are dropped silently.
        refreshWhenCabChangeHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint, boolean isShowDialog) {
            }

            @Override
            protected void succeed(Object object) {
                if (object != null) {
                    // Parsing here sits outside any try, so a parse exception propagates out of
                    // succeed; binding errors are still caught inside initView.
                    MallMainResponseBean mallMainResponseBean = MallMainModel.getInstance().getMallMainData(object.toString());
                    initView(mallMainResponseBean);
                }
            }

            @Override
            protected void failed(Object object) {
            }
        };

        loadHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint,boolean isShowDialog) {
                super.start("加载中...",false);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // The load answer is not bound to anything; succeed only ends the load-more state.
                if (object != null && isHandle) {
                }
                swipeLayout.setLoading(false);
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                swipeLayout.setLoading(false);
            }


        };
    }

    //点击时间栏跳转到商品列表界面，走NewMallGoodListActivity
    @Override
    public void onTimeFrameChange(MallMainTimeFrameBean mallMainTimeFrameBean) {
        Bundle bundle = new Bundle();
        // The full time-frame list comes from the response bean kept on the model singleton, not
        // from the strip's adapter; the cast needs the runtime list to implement Serializable, or
        // a ClassCastException is thrown.
        bundle.putSerializable("timeFrameList", (Serializable) MallMainModel.getInstance().mallMainResponseBean.getTimeFrameList());
        // The tapped frame's id and name travel alongside the full list.
        bundle.putString("timeFrameId", mallMainTimeFrameBean.getTimeFrameId());
        bundle.putString("timeFrameName", mallMainTimeFrameBean.getTimeFrameName());
        Intent intent = new Intent(getActivity(), NewMallGoodListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_main_search_titile:
                // Opens station selection through the host activity's callback.
                listener.onClick(LocationActivity.class, "location");
                break;
            case R.id.mall_shop_car_fl:
                // A missing in-memory login is reloaded once from stored user info before deciding
                // which screen to open.
                if (LoginModel.loginResponseBean == null) {
                    LoginModel.initUserInfo(getActivity());
                }
                if (LoginModel.loginResponseBean == null) {//暂未登录
                    // Not logged in with a non-empty cart: opens login carrying the cart as JSON,
                    // order type 35 and type 17; an empty cart does nothing in either branch.
                    if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        String cartJson = MallShopCarDishModel
                                .getInstance().dataTransitionJSON();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("sendPrice", 0);
                        bundle.putString("orderType", "35");
                        bundle.putString("cartJson", cartJson);
                        bundle.putInt("type",17);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // Logged in: opens the cart screen with the same cart extras, without the type
                    // value.
                    if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
                        Intent intent = new Intent(getActivity(),
                                MallShopCarActivity.class);
                        String cartJson = MallShopCarDishModel
                                .getInstance().dataTransitionJSON();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("sendPrice", 0);
                        bundle.putString("orderType", "35");
                        bundle.putString("cartJson", cartJson);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.upload_fail_btn:
                // Retry repeats the init request, whose success hides the fail view again.
                initData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh; refreshHandler clears the spinner on both outcomes.
        request("refresh");
    }

    @Override
    public void onLoad() {
        request("load");
    }


    @Override
    public void onStop() {
        // With isHandle false, the refresh and load handlers drop answers that arrive after stop.
        MallDishChangeObserver.getInstance().deleteObserver(this);
        isHandle = false;
        super.onStop();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by MallDishChangeObserver while registered; only the cart count is refreshed.
        updateShopCar();
    }

    private void updateShopCar() {
        // The badge shows the total item count from the local cart model.
        quickNavLayout.setShopCarNum(MallShopCarDishModel.getInstance().getAllNum()); // 更新购物车中的商品数量
    }

    @Override
    public void onGoodsImgClicke(MallGoodsBean mallGoodsBean) {//超市的推荐商品图片点击后获取到数据
        // Opens goods details; reached from recommend image taps and from list taps on goods with
        // stock.
        Intent intent = new Intent(getActivity(), MallGoodsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mallGoodsBean", mallGoodsBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hides the list and cart button and disables the station title, leaving the retry button as
     * the way forward.
     */
    public void showFailView() {
        layout_failview.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
        mall_shop_car_fl.setVisibility(View.GONE);
        mall_main_search_titile.setEnabled(false);
    }

    public void hideFailView() {
        layout_failview.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        mall_shop_car_fl.setVisibility(View.VISIBLE);
        mall_main_search_titile.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records each resume as a "MallMainFragment" event in Umeng analytics.
        MobclickAgent.onEvent(getActivity(), "MallMainFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quickNavLayout is null when no view was ever created, hence the check before stopping
        // its two animations.
        if (quickNavLayout!=null){
            quickNavLayout.waitingOrderCircleIv.stopAnimation();
            quickNavLayout.nowBuyCircleIv.stopAnimation();
        }
    }

    public void fetchQuickNavData(){
        // Skipped while detached, since every parameter is read through the activity.
        if (getActivity()!=null){
            Map<String,String> params=new HashMap<String,String>();
            // The station's cab id is sent under the name marketId for this endpoint.
            params.put("marketId", LocationModle.getCabId(getActivity()));
            params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
            params.put("phone", LoginModel.getPhone(getActivity()));
            params.put("sid", LoginModel.getSid(getActivity()));
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, quickNavHandler, params, "getWaitingOrderAndNowBuyNum_404");
        }
    }

    public void initQuickNavHandler(){
        quickNavHandler=new HttpHandler(getActivity()) {
            @Override
            protected void start(String hint,boolean isShowDialog) {
            }

            @Override
            protected void succeed(Object object) {
                // The body is logged, then parsed only when RevaUtil.isGoogObjectJson accepts it;
                // otherwise, and on failure, the quick-nav bar keeps its current values.
                if (object!=null){
                    String str=object.toString();
                    Log.w("MainActivity","quick nav is:"+str);
                    if (RevaUtil.isGoogObjectJson(str)){
                        InfoNum infoNum=JSON.parseObject(str, new TypeReference<InfoNum>() {
                        });
                        if (infoNum!=null){
                            quickNavLayout.handleData(infoNum);
                        }
                    }
                }
            }

            @Override
            protected void failed(Object object) {
            }
        };
    }

    /**
     * Reloads the page for the current station without a dialog, empties the local cart list right
     * after sending, and refreshes quick-nav counts; it relies on handlers built by an earlier
     * onStart.
     */
    public void refreshMallMainData(){
        request("refreshWhenCabChange");
        MallShopCarDishModel.shopCarBeans.clear();
        fetchQuickNavData();
    }

}

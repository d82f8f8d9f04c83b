/*
 * Drives the take-out home screen. On each start it shows the chosen station name in the title
 * and, on the first start after the view is created or when Constants.mainUpdate is 1, posts the
 * home-data request. Three HttpHandlers built in createHandler receive the responses for the
 * initial load, pull-to-refresh and load-more. Successful initial and refresh responses are parsed
 * by TakeOutMainModel and passed to initView, which rebuilds the banner, time-frame, shortcut and
 * today-recommend sections. Clicks on time frames and shortcuts open detail activities, and a
 * click on the station title is forwarded to the host activity's listener.
 */
package com.jalranex.ifood.module.takeout.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.CustomSwipeRefreshLayout;
import com.jalranex.ifood.basecommon.view.VerticalScrollView;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerFragment;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.main.listener.OnMainFragmentClickedListener;
import com.jalranex.ifood.module.takeout.brand.TakeOutBrandActivity;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainShortcutEntranceAdapter;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainTimeFrameAdapter;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainTodayRecommendAdapter;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainResponseBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;
import com.jalranex.ifood.module.takeout.main.model.TakeOutMainModel;
import com.jalranex.ifood.module.takeout.main.widget.TakeOutShortcutEntranceLayout;
import com.jalranex.ifood.module.takeout.main.widget.TakeOutTimeFrameLayout;
import com.jalranex.ifood.module.takeout.main.widget.TakeOutTodayRecommendLayout;
import com.jalranex.ifood.module.takeout.recommend.ShortcutEntranceActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOutMainFragment extends BaseFragment implements View.OnClickListener,
        TakeOutTimeFrameLayout.OnTimeFrameClickListener, SwipeRefreshLayout.OnRefreshListener,
        CustomSwipeRefreshLayout.OnLoadListener, TakeOutShortcutEntranceLayout.OnShortcutClickListener  {

    private LinearLayout layout_failview;
    private Button upload_fail_btn;

    private BannerFragment bannerFragment;
    private TakeOutTimeFrameLayout take_out_time_frame;
    private TakeOutShortcutEntranceLayout take_out_shortcut_entrance;
    private TakeOutTodayRecommendLayout take_out_today_recommend;
    private LinearLayout take_out_today_recommend_title;
    private FrameLayout take_out_main_banner_fl;
    private TextView take_out_main_search_titile;
    private ImageView take_out_top_iv;
    private VerticalScrollView take_out_vv;
    private CustomSwipeRefreshLayout swipeLayout;
    private FrameLayout layout_top ;
    private TakeOutMainTimeFrameAdapter takeOutMainTimeFrameAdapter;
    private TakeOutMainShortcutEntranceAdapter takeOutMainShortcutEntranceAdapter;
    private TakeOutMainTodayRecommendAdapter todayRecommendAdapter;
    /**
     * Set to true in onCreateView, so each newly created view causes exactly one initial load on
     * the next onStart.
     */
    private boolean first;
    /**
     * request() passes these handlers on, and they stay null until onStart first calls
     * createHandler.
     */
    private HttpHandler initHandler;
    private HttpHandler refreshHandler;
    private HttpHandler loadHandler;

    private OnMainFragmentClickedListener listener;

    /**
     * The listener is assigned only when the host activity implements
     * OnMainFragmentClickedListener; otherwise it stays null.
     */
    public void onAttach(Activity activity) {
        if (getActivity() instanceof OnMainFragmentClickedListener) {
            listener = (OnMainFragmentClickedListener) getActivity();
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_take_out_main, container, false);
        // Resetting the flag here means a view rebuilt after being destroyed loads its data again
        // instead of showing empty sections.
        first = true;
        findViewById(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when the fragment has no activity, because the location lookups, the handlers
        // and the request all need a context.
        if (getActivity() != null) {
            String cabId = LocationModle.getCabId(getActivity());
            // An empty cab id means no station is chosen yet, so the title shows a prompt instead
            // of a station name.
            if (TextUtils.isEmpty(cabId)) {
                take_out_main_search_titile.setText("请选择便利站");
            } else {
                take_out_main_search_titile.setText(LocationModle.getCabName(getActivity()));
            }
            // The handlers are rebuilt on every start so they are bound to the current activity,
            // and this must happen before initData because request() passes initHandler.
            createHandler();
            // 首次进入或需要更新时加载数据
            if (first) {
                first = false;
                initData();
            } else if (Constants.mainUpdate == 1) {
                first = false;
                initData();
            }
        }
    }

    /**
     * The warning is suppressed for setColorScheme below, which is a deprecated SwipeRefreshLayout
     * method.
     */
    @SuppressWarnings("deprecation")
    private void findViewById(View rootView) {

        layout_top = (FrameLayout) rootView.findViewById(R.id.layout_top);
        // 数据加载失败

        layout_failview = (LinearLayout) rootView.findViewById(R.id.layout_failview);
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
        upload_fail_btn.setOnClickListener(this);

        take_out_main_banner_fl = (FrameLayout) rootView.findViewById(R.id.take_out_main_banner_fl);

        // The cast assumes the banner container's parent is a LinearLayout. The params are changed
        // in place while the view is still being created, so the new size takes effect at the
        // first layout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) take_out_main_banner_fl
                .getLayoutParams(); // 取banner容器当前的布局参数

        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        // Both dimensions come from CustomUnitUtil's screen-relative scaling, so the banner keeps
        // the same proportion of the screen on any device.
        int height = customUnitUtil.getScreenHeightScale(getActivity(), 23);
        int width = customUnitUtil.getScreenWidthScale(getActivity(), 100);

        linearParams.height = height;
        linearParams.width = width;

        take_out_time_frame = (TakeOutTimeFrameLayout) rootView.findViewById(R.id.take_out_time_frame);
        take_out_shortcut_entrance = (TakeOutShortcutEntranceLayout) rootView
                .findViewById(R.id.take_out_shortcut_entrance);
        take_out_today_recommend = (TakeOutTodayRecommendLayout) rootView.findViewById(R.id.take_out_today_recommend);
        take_out_main_search_titile = (TextView) rootView.findViewById(R.id.take_out_main_search_titile);
        take_out_top_iv = (ImageView) rootView.findViewById(R.id.take_out_top_iv);
        take_out_vv = (VerticalScrollView) rootView.findViewById(R.id.take_out_vv);
        take_out_today_recommend_title = (LinearLayout) rootView.findViewById(R.id.take_out_today_recommend_title);

        swipeLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.take_out_main_swipe);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        take_out_main_search_titile.setOnClickListener(this);
        take_out_time_frame.setOnTimeFrameClickListenter(this);
        take_out_shortcut_entrance.setOnShortcutClickListenter(this);
        take_out_top_iv.setOnClickListener(this);
    }

    /**
     * Every call creates new adapters and clears each section's children before attaching them, so
     * a refresh replaces the previous content instead of adding to it.
     */
    private void initView(TakeOutMainResponseBean takeOutMainResponseBean) {
        // banner
        List<BannerBean> getBannerBeans = takeOutMainResponseBean.getBannerList();
        if (getBannerBeans != null && getBannerBeans.size() > 0) {
            take_out_main_banner_fl.setVisibility(View.VISIBLE);
            bannerFragment = new BannerFragment();
            Bundle args = new Bundle();
            // The cast only succeeds when the list returned by getBannerList implements
            // Serializable, such as an ArrayList; otherwise it throws ClassCastException.
            args.putSerializable("banners", (Serializable) getBannerBeans);
            bannerFragment.setArguments(args);
            // replace swaps out any BannerFragment from an earlier response.
            // commitAllowingStateLoss lets the commit go through even when the response arrives
            // after the activity has saved its state.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.take_out_main_banner_fl, bannerFragment);
            ft.commitAllowingStateLoss();
        } else {
            // Hidden here; a later response that does return banners makes the container visible
            // again.
            take_out_main_banner_fl.setVisibility(View.GONE);
        }

        takeOutMainTimeFrameAdapter = new TakeOutMainTimeFrameAdapter(getActivity());
        // A null list leaves the adapter empty, so the section is cleared rather than keeping its
        // old items.
        if (takeOutMainResponseBean.getTimeFrameList() != null) {
            takeOutMainTimeFrameAdapter.addList(takeOutMainResponseBean.getTimeFrameList());
        }
        take_out_time_frame.removeAllViewsInLayout();
        take_out_time_frame.setAdapter(takeOutMainTimeFrameAdapter);

        takeOutMainShortcutEntranceAdapter = new TakeOutMainShortcutEntranceAdapter(getActivity());
        if (takeOutMainResponseBean.getShortcutList() != null) {
            takeOutMainShortcutEntranceAdapter.addList(takeOutMainResponseBean.getShortcutList());
        }
        take_out_shortcut_entrance.removeAllViewsInLayout();
        take_out_shortcut_entrance.setAdapter(takeOutMainShortcutEntranceAdapter);

        todayRecommendAdapter = new TakeOutMainTodayRecommendAdapter(getActivity());
        // When the list is null, the title keeps the visibility it had before; only a non-null
        // list shows or hides it.
        if (takeOutMainResponseBean.getTodayRecommendList() != null) {
            if (takeOutMainResponseBean.getTodayRecommendList().size() > 0) {
                take_out_today_recommend_title.setVisibility(View.VISIBLE);
                todayRecommendAdapter.addList(takeOutMainResponseBean.getTodayRecommendList());
            } else {
                take_out_today_recommend_title.setVisibility(View.GONE);
            }
        }
        take_out_today_recommend.removeAllViewsInLayout();
        take_out_today_recommend.setAdapter(todayRecommendAdapter);

    }

    private void initData() {
        request("init");
    }

    /**
     * All three request types send the same parameters to the same endpoint and differ only in
     * which handler receives the result. Any other requestType string sends nothing.
     */
    private void request(String requestType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cabId", LocationModle.getCabId(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));

        if (requestType.equals("init")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, initHandler, params,
                    "getTakeOutMainData_3_5");
        } else if (requestType.equals("refresh")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, refreshHandler, params,
                    "getTakeOutMainData_3_5");
        } else if (requestType.equals("load")) {
            HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, loadHandler, params,
                    "getTakeOutMainData_3_5");
        }
    }

    private void createHandler() {
        // 初始化加载数据
        initHandler = new HttpHandler(getActivity()) {
            @Override
            protected void start(String text, boolean isShow) {
                // The text passed in is ignored. The initial load passes true for isShow, while
                // the refresh and load handlers pass false.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // A null result leaves the screen as it was, including a fail view that is still
                // showing.
                if (object != null) {
                    layout_failview.setVisibility(View.GONE);
                    layout_top.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    take_out_main_search_titile.setEnabled(true);
                    TakeOutMainResponseBean takeOutMainResponseBean = TakeOutMainModel.getInstance()
                            .getTakeOutMainData(object.toString());
                    initView(takeOutMainResponseBean);
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                // On failure the content and top bar are hidden and the station title is disabled,
                // so the retry button in the fail view is the only way back to initData.
                layout_failview.setVisibility(View.VISIBLE);
                layout_top.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.GONE);
                take_out_main_search_titile.setEnabled(false);
            }

        };

        // 下拉刷新
        refreshHandler = new HttpHandler(getActivity()) {
            @Override
            protected void start(String text, boolean isShow) {
                super.start("加载中...", false);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // Unlike the initial handler, a successful refresh does not hide the fail view or
                // re-enable the title. That is not needed, because the swipe layout is only
                // visible after a successful initial load.
                if (object != null) {
                    TakeOutMainResponseBean takeOutMainResponseBean = TakeOutMainModel.getInstance()
                            .getTakeOutMainData(object.toString());
                    initView(takeOutMainResponseBean);
                }
                // The refresh indicator is cleared on both success and failure, so a failed
                // request does not leave it spinning.
                swipeLayout.setRefreshing(false);
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                swipeLayout.setRefreshing(false);
            }

        };

        // Both outcomes of the load-more request only clear the loading state set by
        // CustomSwipeRefreshLayout.
        loadHandler = new HttpHandler(getActivity()) {
            @Override
            protected void start(String str, boolean isShow) {
                super.start("加载中...", false);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                swipeLayout.setLoading(false);
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                swipeLayout.setLoading(false);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The station title goes through the host listener with the tag "location", the top icon
        // scrolls the page back to its start, and the fail-view button repeats the initial load.
        switch (v.getId()) {
        case R.id.take_out_main_search_titile:
            listener.onClick(LocationActivity.class, "location");
            break;
        case R.id.take_out_top_iv:
            take_out_vv.smoothScrollTo(0, 0);
            break;
        case R.id.upload_fail_btn:
            initData();
            break;
        default:
            break;
        }

    }


    /**
     * The full time-frame list is read from the TakeOutMainModel singleton's last parsed response,
     * not from the adapter, so a response must have been parsed before this runs.
     * TakeOutBrandActivity receives that list together with the clicked frame's id and name.
     */
    @Override
    public void onTimeFrameChange(TakeOutMainTimeFrameBean takeOutMainTimeFrameBean) {
        Bundle bundle = new Bundle();
        // 准备时间帧数据
        bundle.putSerializable("timeFrameList", (Serializable) TakeOutMainModel.getInstance().takeOutMainResponseBean
                .getTimeFrameList());
        bundle.putString("timeFrameId", takeOutMainTimeFrameBean.getTimeFrameId());
        bundle.putString("timeFrameName", takeOutMainTimeFrameBean.getTimeFrameName());
        Intent intent = new Intent(getActivity(), TakeOutBrandActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
        request("refresh");
    }

    @Override
    public void onLoad() {
        request("load");
    }

    /**
     * The shortcut's url and JSON string are passed to ShortcutEntranceActivity under the keys
     * "url" and "carJson".
     */
    @Override
    public void onShortcutChange(String url, String jsonString) {
        //跳转界面
        Intent intent = new Intent(getActivity(), ShortcutEntranceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("carJson", jsonString);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A Umeng event named after this fragment is reported on every resume, including returns from
     * the activities started here.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "TakeOutMainFragment");
    }
}

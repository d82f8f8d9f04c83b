/*
 * Shows pickup cabinets grouped by area and lets the user pick one. The list comes from the server
 * for the chosen city and appears in an expandable tree beside an area index list; both adapters
 * wrap the same list_cabinetList, so their positions line up. The first successful load starts one
 * device location. Location, a typed address or a chosen Baidu suggestion is geocoded to
 * coordinates and sent to the server, and the reply is put in front of the list as one "附近的便利站"
 * group. CITYNAME is a shared mode flag, and the back icon's enabled state marks a request in
 * flight.
 */
package com.jalranex.ifood.module.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jalranex.ifood.R;
import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.integration.jpush.JpushAlias;
import com.jalranex.ifood.module.location.adapter.AddressTreeViewListAdapter;
import com.jalranex.ifood.module.location.adapter.AreaAdapter;
import com.jalranex.ifood.module.location.adapter.City_adapter;
import com.jalranex.ifood.module.location.adapter.SearchCity_adapter;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.bean.CabinetListBean;
import com.jalranex.ifood.module.location.bean.CabinetListFrist;
import com.jalranex.ifood.module.location.bean.CityNameBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for Baidu suggestion and geocode results, for pinned-header changes in the tree, and for
 * clicks on several views; all of these callbacks feed the same request and list state.
 */
public class LocationActivity extends BaseActivity implements OnGetSuggestionResultListener, OnGetGeoCoderResultListener, DishIphoneTreeView.OnHeadChangeListener, View.OnClickListener {

    private ListView listView_address, listView_auto_complete_result;
    private EditText edit_address;
    /**
     * Static so the static getLocationStrCabinetList can read the current city and the back icon
     * without an activity instance; each onCreate overwrites them with the newest activity's
     * views.
     */
    private static TextView textView_search, textView_addressinfo;
    private static ImageView imageView_back;
    private ImageView image_search_check, image_dingwei, imageView_delete, location_cab_search;
    private LinearLayout layout_address_ll, layout_dingwei, layout_failview, layout_location;
    /**
     * Static for the same reason: getLocationStrCabinetList geocodes through it, and
     * onGetGeoCodeResult is this activity's callback.
     */
    private static GeoCoder geoCoder;
    public LocationClient mLocationClient;
    private DishIphoneTreeView dishIphoneTreeView;
    private Button upload_fail_btn;

    private List<CityNameBean> list_cityname;
    /**
     * Default city is id "1" with its name; cityname is later set to the city shown before a
     * change, so a failed load can put it back.
     */
    private String cityId = "1", cityname = "北京市";
    /**
     * cityidbefore and cityselete_before hold the last city and list position that loaded
     * successfully; getCabinetnull restores them when a city change fails.
     */
    private String cityidbefore = "";
    private int cityselete_now = 0;
    private int cityselete_before = 0;

    private Handler resHandler;
    private AddressTreeViewListAdapter adapter = null;
    private AreaAdapter areaAdapter = null;
    private ListView listView_area;//区域
    /**
     * Mode flag. 1 means the city list was requested, 3 a city's cabinet list, 4 a location-based
     * search, and 2 is set after a suggestion result. The shared handler only acts on modes 1 and
     * 3, and onGetGeoCodeResult reads mode 4 to choose the search text.
     */
    private int CITYNAME = 1;
    private int isfrist = -1;//-1表示程序启动后尚未自动定位
    /**
     * fristhandle serves the first and retry cabinet loads and toggles the failure view;
     * nomberhandler serves the nearby-cabinet search.
     */
    private HttpHandler fristhandle, nomberhandler;
    private SuggestionSearch mSuggestionSearch = null;//输入地址联想查询
    private SearchCity_adapter searchAdapter = null;
    private City_adapter cityadapter = null;
    /**
     * Area groups from the last nearby response, kept so cabinetListdelete can try to drop them
     * before the next merge.
     */
    private List<CabinetListBean> listBeans = null;
    /**
     * Address text last passed to getLocationStrCabinetList; sent as the search content when
     * CITYNAME is 4.
     */
    private static String address_Str = "";


    /**
     * The list both the tree and the area index display; nearby results are inserted at index 0 of
     * this same list.
     */
    private List<CabinetListBean> list_cabinetList = null;
    /**
     * Suggestion keys, indexed the same as the rows of listView_auto_complete_result.
     */
    private List<String> list_MH = new ArrayList<>();
    /**
     * True while the city dropdown is closed, meaning the next tap on the city label opens it.
     */
    private boolean showAddress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // The order matters. The handlers from fristHandle must exist before initData's first
        // request, the views before initView and initData use them, and edit_address and geoCoder
        // before initData wires clicks that use them. Any exception skips the remaining steps and
        // only shows a toast.
        try {
            fristHandle();
            findViewById();
            initView();
            initbaiduSearch();
            setRequestHandler();
            initData();
        } catch (Exception e) {
            Toast.makeText(this, "定位界面试图有误~", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void findViewById() {
        try {
            layout_location = (LinearLayout) findViewById(R.id.layout_location);
            layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
            upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);

            image_search_check = (ImageView) findViewById(R.id.image_search_check);
            imageView_back = (ImageView) findViewById(R.id.imageView_back);//退出图标
            textView_search = (TextView) findViewById(R.id.textView_search);//地址选择
            listView_address = (ListView) findViewById(R.id.listView_address);
            layout_address_ll = (LinearLayout) findViewById(R.id.layout_address_ll);//查询地址
            layout_dingwei = (LinearLayout) findViewById(R.id.layout_dingwei);//定位
            textView_addressinfo = (TextView) findViewById(R.id.textView_addressinfo);//当前地址位置
            image_dingwei = (ImageView) findViewById(R.id.image_dingwei);
            imageView_delete = (ImageView) findViewById(R.id.imageView_delete);
            dishIphoneTreeView = (DishIphoneTreeView) findViewById(R.id.location_tv);
            listView_auto_complete_result = (ListView) findViewById(R.id.listView_auto_complete_result);
            location_cab_search = (ImageView) findViewById(R.id.location_cab_search);
            // Inflates the pinned group header the tree keeps at the top while scrolling; its
            // changes reach onChange through the listener set below.
            dishIphoneTreeView.setHeaderView(getLayoutInflater().inflate(R.layout.cabinetitem, dishIphoneTreeView, false));
            dishIphoneTreeView.setTag(0);
            // A null indicator hides the default expand arrows, since every group is kept expanded
            // by unfoldTreeView.
            dishIphoneTreeView.setGroupIndicator(null);
            dishIphoneTreeView.setOnHeadChangeListener(this);
            location_cab_search.setOnClickListener(this);
        } catch (Exception e) {
            showBottomToast("视图初始化有误~");
        }

    }

    @Override
    protected void initData() {
        // The location client is owned by the application object; this activity only sets its
        // options and starts and stops it.
        mLocationClient = ((SysApplication) getApplication()).LocationClient;
        ((SysApplication) getApplication()).mLocationResult = textView_addressinfo;
        layout_dingwei.setOnClickListener(this);
        upload_fail_btn.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        textView_search.setOnClickListener(this);
        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the picked row at once. The previous id and name are saved first, so
                // getCabinetnull can restore them if the request fails.
                cityadapter.setselete(position);
                cityselete_now = position;
                cityidbefore = cityId;
                // The label still shows the old city at this point, so cityname receives the name
                // being replaced.
                cityname = textView_search.getText().toString().trim();
                cityId = list_cityname.get(position).getCityId();
                textView_search.setText(list_cityname.get(position).getCityName());
                listView_address.setVisibility(View.GONE);
                showAddress = true;
                textView_search.setBackgroundResource(R.drawable.location_open);
                // Mode 3 makes the shared handler treat the reply as a cabinet list; disabling
                // back also blocks cabinet picks until the reply arrives.
                CITYNAME = 3;
                imageView_back.setEnabled(false);
                //获取城市名获取城市下的便利站
                Map<String, String> params = new HashMap<>();
                params.put("cityId", cityId);
                params.put("appv", UtilUnit.getCurrentVersion(LocationActivity.this));
                HttpRequest.getInstance().request(LocationActivity.this, HttpRequest.RequestStatus.POST, handler, params, "getCabinetList");
            }
        });
        listView_auto_complete_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText also fires the TextWatcher in getbaidu, which sends a fresh suggestion
                // request for the chosen text.
                edit_address.setText(list_MH.get(position));
                listView_auto_complete_result.setVisibility(View.GONE);
                // Geocodes the chosen suggestion within the shown city; CITYNAME is not 4 here, so
                // onGetGeoCodeResult searches with the edit box text.
                geoCoder.geocode(new GeoCodeOption().city(textView_search.getText().toString()).address(list_MH.get(position)));
            }
        });
        dishIphoneTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // A disabled back icon means a cabinet or nearby request is running, so the click
                // is ignored and the list cannot change underneath the pick.
                if (imageView_back.isEnabled()) {
                    // groupPosition indexes list_cabinetList directly, so when a nearby group is
                    // present it is group 0.
                    CabinetBean cabinetBean = list_cabinetList.get(groupPosition).getCabinetList().get(childPosition);
                    LocationModle.cabinetBean = cabinetBean;
                    recordCabinetIdAndCabinetName(cabinetBean);
                    JpushAlias.getInstance().setAlias(LocationActivity.this, cabinetBean.getCabinetId());
                    // Tells the main screen to reload for the new cabinet; the cabinet is also
                    // kept in LocationModle, saved to preferences and used as the JPush alias.
                    Constants.mainUpdate = 1;    //更新新的便利站
                    openActivity(MainActivity.class);
                    finish();
                }
                return false;
            }
        });
        // Starts the first load, which in turn triggers the one automatic location.
        fristcabinetList();
    }

    private void fristcabinetList() {
        // Mode 3 here only matters if the shared handler fires later; this request replies through
        // fristhandle, which always calls getCabinetList on a non-empty reply.
        CITYNAME = 3;
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("appv", UtilUnit.getCurrentVersion(LocationActivity.this));
        HttpRequest.getInstance().request(LocationActivity.this, HttpRequest.RequestStatus.POST, fristhandle, params, "getCabinetList");
    }

    private void automaticPosition() {
        // Options are applied on every call, but the client starts only when not already running,
        // so repeated taps do not restart it.
        getdingwei(LocationActivity.this);
        if (!mLocationClient.isStarted()) {
            image_dingwei.setImageResource(R.drawable.dingwei_checking);
            textView_addressinfo.setText("定位中~");
            mLocationClient.start();
            // Passes the location icon to the application, alongside the text view set in
            // initData.
            SysApplication.image = image_dingwei;
        }
    }

    /*
    * 记录便利站的id和名字
    * */
    private boolean recordCabinetIdAndCabinetName(CabinetBean cabinetBean) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cabinetId", cabinetBean.getCabinetId());
        params.put("cabinetName", cabinetBean.getCabinetName());
        // Saves both values under the "RecordCabinetInfor" key and returns the utility's success
        // result; the child click ignores that result.
        boolean recordResult = SharedPreferencesUtil.getInstance().save(LocationActivity.this, "RecordCabinetInfor", params);
        return recordResult;
    }

    /**
     * Entry point for a located address string. It stores the text for mode 4 and geocodes it
     * within the currently shown city.
     */
    public static void getLocationStrCabinetList(String address) {
        address_Str = address;
        Context context = SysApplication.getInstance().getApplicationContext();
        String city = textView_search.getText().toString();
        // The prompt text "请开启定位" is matched case-insensitively; instead of being geocoded, it
        // shows the same prompt as a toast.
        if (!address.equalsIgnoreCase("请开启定位")) {
            geoCoder.geocode(new GeoCodeOption().city(city).address(address));
        } else {
            Toast.makeText(context, "请开启定位", Toast.LENGTH_SHORT).show();
        }
    }


    private void fristHandle() {
        // Shows the failure view on error and the normal layout on data. The city selector is
        // enabled only after a load succeeds, so a city cannot be picked while no list is shown.
        fristhandle = new HttpHandler(LocationActivity.this) {
            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // An empty reply only shows a toast and leaves the views as they were.
                if (object == null || object.toString().equalsIgnoreCase("")) {
                    showBottomToast("下载数据为空！");
                } else {
                    textView_search.setEnabled(true);
                    layout_failview.setVisibility(View.GONE);
                    layout_location.setVisibility(View.VISIBLE);
                    getCabinetList(object.toString());
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                // The retry button in layout_failview sends this same request through fristhandle
                // again.
                textView_search.setEnabled(false);
                layout_failview.setVisibility(View.VISIBLE);
                layout_location.setVisibility(View.GONE);
            }
        };
        // Both outcomes hide the suggestions and re-enable back, which geocoding had disabled
        // before sending.
        nomberhandler = new HttpHandler(LocationActivity.this) {
            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                if (object == null || object.toString().equalsIgnoreCase("")) {
                    showBottomToast("下载数据为空！");
                } else {
                    imageView_back.setEnabled(true);
                    listView_auto_complete_result.setVisibility(View.GONE);
                    getNearbyCabinetList(object.toString());
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                listView_auto_complete_result.setVisibility(View.GONE);
                imageView_back.setEnabled(true);
                // On failure the old nearby group is dropped and the city groups stay. The area
                // adapter is refreshed along with the tree so the index lists the same groups.
                if (list_cabinetList != null && list_cabinetList.size() > 0) {
                    String cabinetName = list_cabinetList.get(0).getAddressArea();
                    if ("附近的便利站".equals(cabinetName)) {
                        list_cabinetList.remove(0);
                    }
                    areaAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Undoes the optimistic city change made in the dropdown click: label, id and highlighted row
     * go back to the last city that loaded.
     */
    private void getCabinetnull() {
        try {
            textView_search.setText(cityname);
            cityId = cityidbefore;
            cityadapter.setselete(cityselete_before);
            cityselete_now = cityselete_before;
        } catch (Exception e) {
            showBottomToast("便利站数据制空有误~");
        }

    }


    /**
     * Shared by the city-list request and the city-change request; CITYNAME decides how a reply is
     * parsed.
     */
    private Handler handler = new HttpHandler(LocationActivity.this) {
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object == null) {
                showBottomToast("请求数据为空~");
            } else {
                imageView_back.setEnabled(true);
                // Mode 3 commits the new city's row as the restore point only when data arrives.
                if (CITYNAME == 1) {
                    getListCityName(object.toString());
                } else if (CITYNAME == 3) {
                    cityselete_before = cityselete_now;
                    getCabinetList(object.toString());
                }
            }

        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
            imageView_back.setEnabled(true);
            // getCabinetnull runs only when HttpHandler.isSucced is false; either way, back is
            // enabled again.
            if (!HttpHandler.isSucced) {
                getCabinetnull();
            }
        }
    };

    /*
    *获取城市名称
    * */
    private void getListCityName(String response) {
        // On a null or empty parse, the adapter is not built; list_cityname may stay null, and
        // then the next dropdown tap asks for the list again.
        list_cityname = LocationModle.getInstance().getListCityName(response);
        if (list_cityname == null || list_cityname.size() < 1) {
            showBottomToast("城市列表解析有误~");
        } else {
            try {
                cityadapter = new City_adapter(LocationActivity.this, list_cityname);
                listView_address.setAdapter(cityadapter);
            } catch (Exception e) {
                showBottomToast("城市列表适配有误~");
            }
        }
    }

    /*
* 获取附近便利站
* */
    private void getNearbyCabinetList(String response) {
        try {
            // Tries to remove the previous response's area beans before the new list is parsed.
            if (listBeans != null && !listBeans.toString().equalsIgnoreCase("") && listBeans.size() > 0) {
                cabinetListdelete();
            }
            CabinetListFrist cabinetListFrist = LocationModle.getInstance().getListCabinetList(response);
            listBeans = cabinetListFrist.getAreaList();
            // Removes an existing nearby group at index 0 whatever the outcome, so at most one
            // nearby group is in the list at a time.
            if (list_cabinetList != null && list_cabinetList.size() > 0 && "附近的便利站".equals(list_cabinetList.get(0).getAddressArea())) {
                list_cabinetList.remove(0);
                areaAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
            // Merges only when the new result and the city list are both non-empty; otherwise the
            // list stays without a nearby group.
            if (listBeans != null && !listBeans.toString().equalsIgnoreCase("") && listBeans.size() >= 1 && list_cabinetList != null && !list_cabinetList.toString().equalsIgnoreCase("") && list_cabinetList.size() >= 1) {
                List<CabinetListBean> nearCabinet = NearCabinetFrist(listBeans);//组装便利站数据
                // Inserting at index 0 shifts every city group down by one. Both adapters are
                // rebuilt on the changed list so the area index and tree groups stay aligned.
                list_cabinetList.addAll(0, nearCabinet);
                adapter = new AddressTreeViewListAdapter(LocationActivity.this, list_cabinetList, dishIphoneTreeView);
                dishIphoneTreeView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                areaAdapter = new AreaAdapter(this, list_cabinetList);
                listView_area.setAdapter(areaAdapter);
                areaAdapter.notifyDataSetChanged();
                unfoldTreeView();
            }
        } catch (Exception e) {
            showBottomToast(" 搜索附近便利站接口解析有误~");
        }
    }

    /*
   * 附近便利站数据组装
   * */
    private List<CabinetListBean> NearCabinetFrist(List<CabinetListBean> listBeans) {
        // Flattens every area's cabinets into one group, in order. For example, areas with 2 and 3
        // cabinets give one "附近的便利站" group of 5.
        List<CabinetListBean> listbean = new ArrayList<>();
        List<CabinetBean> listchild = new ArrayList<>();
        for (int i = 0; i < listBeans.size(); i++) {
            List<CabinetBean> child = listBeans.get(i).getCabinetList();
            listchild.addAll(child);
        }
        CabinetListBean cabinet = new CabinetListBean();
        cabinet.setAddressArea("附近的便利站");
        cabinet.setCabinetList(listchild);
        listbean.add(cabinet);
        return listbean;
    }

    /*
    *移除查找的便利站列表
    * */
    private void cabinetListdelete() {
        // Removes those beans only if every one is present; otherwise list_cabinetList is not
        // touched.
        if (list_cabinetList != null && !list_cabinetList.toString().equalsIgnoreCase("") && list_cabinetList.size() >= 1) {
            if (list_cabinetList.containsAll(listBeans)) {
                list_cabinetList.removeAll(listBeans);
            }
        }
    }

    private void getCabinetList(String response) {
        try {
            CabinetListFrist cabinetListFrist = LocationModle.getInstance().getListCabinetList(response);
            // This local listBeans shadows the field, so loading a city does not touch the
            // recorded nearby result.
            List<CabinetListBean> listBeans = cabinetListFrist.getAreaList();
            // An empty result leaves the current list and adapters as they were. A successful load
            // replaces list_cabinetList entirely, so any nearby group goes with it.
            if (listBeans.toString() != null && !listBeans.toString().equalsIgnoreCase("") && listBeans.size() >= 1) {
                list_cabinetList = listBeans;
                adapter = new AddressTreeViewListAdapter(LocationActivity.this, list_cabinetList, dishIphoneTreeView);
                dishIphoneTreeView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                areaAdapter = new AreaAdapter(this, list_cabinetList);
                listView_area.setAdapter(areaAdapter);
                areaAdapter.notifyDataSetChanged();
                unfoldTreeView();
                // Runs once per activity instance. CITYNAME becomes 4 so the coming geocode uses
                // address_Str, and isfrist stops later city loads from locating again.
                if (isfrist == -1) {//程序启动定位
                    CITYNAME = 4;
                    automaticPosition();
                    isfrist = 1;
                }
            }
        } catch (Exception e) {
            showBottomToast("便利站接口解析有误~");
        }
    }

    /*
    *展开树（便利站列表）
    * */
    private void unfoldTreeView() {
        // getCount on an ExpandableListView counts visible rows, not groups. It is read before any
        // expansion, while only group rows are visible, so it equals the group count.
        int groupCount = dishIphoneTreeView.getCount();
        for (int i = 0; i < groupCount; i++) {
            dishIphoneTreeView.expandGroup(i);
        }
    }

    public void getdingwei(Context context) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // High-accuracy mode with gcj02 coordinates and address lookup. A 1000 ms scan span asks
        // for a new fix every second until onStop stops the client.
        option.setCoorType("gcj02");
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void initView() {
        // The search icon swaps itself for the address search bar; nothing swaps them back in this
        // class.
        image_search_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_search_check.setVisibility(View.GONE);
                layout_address_ll.setVisibility(View.VISIBLE);
            }
        });
        listView_area = (ListView) findViewById(R.id.listView_area);
        listView_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The area row position is passed as msg.obj; in message 22 it becomes both the
                // highlighted area and the tree group to jump to.
                Message msg = new Message();
                msg.what = 22;
                msg.obj = position;
                resHandler.sendMessage(msg);
            }
        });
    }

    /*
    * 百度地址初始化
    * */
    private void initbaiduSearch() {
        // Both Baidu search objects send their results back to this activity's listener methods.
        edit_address = (EditText) findViewById(R.id.edit_address);
        mSuggestionSearch = SuggestionSearch.newInstance();//查询地址接口实例化
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        getbaidu();
    }

    /*
    *
    * 百度查找地址
    * */
    private void getbaidu() {
        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the delete icon and the suggestion list and empties
                // list_MH, so no stale index can be clicked.
                if (s.length() <= 0) {
                    imageView_delete.setVisibility(View.GONE);
                    listView_auto_complete_result.setVisibility(View.GONE);
                    list_MH.clear();
                } else {
                    imageView_delete.setVisibility(View.VISIBLE);
                    String city = textView_search.getText().toString().trim();
                    // Every keystroke sends a suggestion request scoped to the city shown on the
                    // label; replies come back in onGetSuggestionResult.
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(s.toString()).city(city));
                }
            }
        });
        imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_address.setText("");
                listView_auto_complete_result.setVisibility(View.GONE);
            }
        });
    }

    /*
    * 地址匹配
    * */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        // Mode 2 is not one the shared handler acts on, so a later reply on that handler would be
        // dropped until another mode is set.
        CITYNAME = 2;
        list_MH.clear();
        listView_auto_complete_result.setVisibility(View.VISIBLE);
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Keys that are null are skipped, so list_MH can be shorter than the suggestion list.
            if (info.key != null) {
                list_MH.add(info.key);
            }
        }
        // A new adapter is made per result, so rows always match the freshly filled list_MH.
        searchAdapter = new SearchCity_adapter(this, list_MH);
        listView_auto_complete_result.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Stops the one-second location updates whenever the screen is hidden; automaticPosition
        // starts them again on the next request.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    /*
    * 拖拽headerView回调
    * */
    @Override
    public void onChange(int groupPosition) {
        // Posts the top group's index so the area index can highlight it. The handler reads obj
        // back as an Integer.
        Message message = new Message();
        message.what = 11;
        message.obj = groupPosition;
        resHandler.sendMessage(message);
    }

    private void setRequestHandler() {
        // Built with no Looper argument, so it uses the looper of the thread that calls it, the
        // main thread in onCreate. Messages 11 and 22 are handled in a later pass of that queue.
        resHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        // Message 11 only moves the highlight; message 22 also scrolls the tree to
                        // the group.
                        areaAdapter.setSelete((Integer) msg.obj);
                        areaAdapter.notifyDataSetChanged();
                        break;
                    case 22:
                        areaAdapter.setSelete((Integer) msg.obj);
                        dishIphoneTreeView.setSelectedGroup((int) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        listView_address.setVisibility(View.GONE);
        // On a failed geocode the old nearby group is still removed. The error is shown with a
        // toast, and no server request is sent.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LocationActivity.this, "未能找到查询位置", Toast.LENGTH_LONG).show();
            if (list_cabinetList != null && list_cabinetList.size() > 0) {
                String cabinetName = list_cabinetList.get(0).getAddressArea();
                if (("附近的便利站").equals(cabinetName)) {
                    list_cabinetList.remove(0);
                }
                areaAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // The coordinates are formatted as text and split. For example, 39.915 and 116.404 give
        // "39.915000;116.404000", so dat[0] is latitude and dat[1] longitude.
        String geocode = String.format("%f;%f", geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
        String[] dat = geocode.split(";");
        String content = "";
        // Mode 4 (location) searches with the stored location address; all other modes search with
        // the address box text.
        if (CITYNAME == 4) {
            content = address_Str;
        } else {
            content = edit_address.getText().toString();
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("lon", dat[1]);
        params.put("lat", dat[0]);
        params.put("appv", UtilUnit.getCurrentVersion(LocationActivity.this));
        // Skips the request when the activity is closing; otherwise back is disabled until
        // nomberhandler responds.
        if (!LocationActivity.this.isFinishing()) {
            imageView_back.setEnabled(false);
            HttpRequest.getInstance().request(LocationActivity.this, HttpRequest.RequestStatus.POST, nomberhandler, params, "getNearbyCabinetList");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_search:
                // The first open fetches the supported cities once and disables back until they
                // arrive; later toggles only show or hide the list.
                if (showAddress) {
                    listView_address.setVisibility(View.VISIBLE);
                    if (list_cityname == null) {
                        CITYNAME = 1;
                        imageView_back.setEnabled(false);
                        //获取支持城市列表
                        Map<String, String> params_city = new HashMap<>();
                        params_city.put("appv", UtilUnit.getCurrentVersion(this));
                        HttpRequest.getInstance().request(LocationActivity.this, HttpRequest.RequestStatus.POST, handler, params_city, "getCityName_3_5");
                    }
                    showAddress = false;
                    textView_search.setBackgroundResource(R.drawable.location_down);
                } else {
                    listView_address.setVisibility(View.GONE);
                    showAddress = true;
                    textView_search.setBackgroundResource(R.drawable.location_open);
                }
                break;
            case R.id.location_cab_search:
                // An empty box sends nothing. Mode 3 here means onGetGeoCodeResult searches with
                // the box text.
                if (!edit_address.getText().toString().equals("")) {
                    CITYNAME = 3;
                    geoCoder.geocode(new GeoCodeOption().city(textView_search.getText().toString()).address(edit_address.getText().toString()));
                }
                break;
            case R.id.layout_dingwei:
                // Mode 4 makes the geocode of the coming location address use address_Str as the
                // search content.
                CITYNAME = 4;
                automaticPosition();
                break;
            case R.id.upload_fail_btn:
                // The retry button uses fristhandle, so success also brings back the normal layout
                // and enables the city selector.
                CITYNAME = 3;
                Map<String, String> params = new HashMap<>();
                params.put("cityId", cityId);
                params.put("appv", UtilUnit.getCurrentVersion(this));
                HttpRequest.getInstance().request(LocationActivity.this, HttpRequest.RequestStatus.POST, fristhandle, params, "getCabinetList");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(LocationActivity.this,"LocationActivity");
    }
}

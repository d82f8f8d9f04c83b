/*
 * Screen where the user picks a service city and a nearby cabinet from a list grouped by area.
 * onCreate registers the activity on the event bus, builds the views, restores or downloads the
 * supported city list and, when a city id is stored, starts a location request guarded by a
 * 7-second timeout message. LocationService answers through subscribed events (locSuccess,
 * locFailure, poiResult, geoCoderResult), and every location outcome ends in
 * searchAroundUserMarkets, which posts coordinates and the stored city id. handleSearchResult and
 * the geocoding-failure path rebuild searchMarketsResult's area list and feed the same list to
 * both adapters. The state field drives which panel updateVisibility shows, and userLocationStore
 * must exist before anything calls hasCityId.
 */
package com.jalranex.ifood.module.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.LoadingDialog;
import com.jalranex.ifood.basecommon.view.stickylistheaders.StickyListHeadersListView;
import com.jalranex.ifood.controller.LZBaseActivity;
import com.jalranex.ifood.module.cache.DiskCache;
import com.jalranex.ifood.module.cache.DiskCacheUtils;
import com.jalranex.ifood.module.location.adapter.AreaListAdapter;
import com.jalranex.ifood.module.location.adapter.MarketListAdapter;
import com.jalranex.ifood.module.location.event.GeoCoderResultEvent;
import com.jalranex.ifood.module.location.event.LocFailedEvent;
import com.jalranex.ifood.module.location.event.LocSuccessEvent;
import com.jalranex.ifood.module.location.event.PoiResultEvent;
import com.jalranex.ifood.module.location.event.SuggestionResultEvent;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.bean.CabinetListBean;
import com.jalranex.ifood.module.location.bean.Cities;
import com.jalranex.ifood.module.location.bean.CityBean;
import com.jalranex.ifood.module.location.bean.SearchMarketsResult;
import com.jalranex.ifood.module.location.widget.CityPickerPopup;
import com.jalranex.ifood.module.location.widget.FakeSuggesstionAddressLayout;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivityNew extends LZBaseActivity implements View.OnClickListener{
    /**
     * Message code posted to handler by startLocation and removed by locSuccess and locFailure; if
     * it is still queued when the delay ends, LocationHandler treats the request as failed.
     */
    private static final int LOC_TIME_OUT = 1;//定位超时
    /**
     * Timeout in milliseconds, so a request that gets no result event within 7 seconds falls back
     * to a search with empty coordinates.
     */
    private static final int LOC_TIME_OUT_DELAY = 7000;
    /**
     * Upper bound on the suggestion entries kept in poiList; trimPoiList cuts anything past this
     * index.
     */
    private static final int POI_LIST_SIZE = 20;

    private ImageView backIv;
    TextView cityTv;
    CityPickerPopup cityPickerPopup;
    private RelativeLayout actionbar;
    /**
     * Receives only the LOC_TIME_OUT message; the message is queued as a delayed message so it can
     * still be cancelled when a real result arrives first.
     */
    private Handler handler = new LocationHandler(this);
    private LoadingDialog loadingDialog;
    /*附近优选的查询结果*/
    private SearchMarketsResult searchMarketsResult;

    /****************** 地址输入框位置 *********************/
    EditText inputAddressEt;
    Button searchAddressBtn;//搜索按钮
    private TextView currentAddressTv;//当前地址
    private LinearLayout autoLocateLl;//自动定位
    private LinearLayout inputAddressLl;//地址输入栏
    /*定位进度框*/
    private ProgressBar locProgressBar;
    /*定位位置标志*/
    private ImageView iconLocIv;
    /*附近优选享用列表*/
    private LinearLayout marketsLl;
    /*输入联想列表*/
    FakeSuggesstionAddressLayout suggestionAddressLayout;
    private ScrollView emptyScrollView;
    /*区域列表*/
    ListView areaListView;
    AreaListAdapter areaListAdapter;
    /*粘性店铺列表*/
    StickyListHeadersListView marketListView;
    MarketListAdapter marketListAdapter;

    /**************** 定位功能相关 ******************/
    LocationService locationService;
    boolean isLocating;//是否正在定位

    /**************** 城市缓存相关 ******************/
    DiskCache diskCache;

    /** poi搜索结果栏目呈现状态*/
    final static int POI_STATE_GONE = 1;
    final static int POI_STATE_VISIBLE = 2;
    final static int POI_STATE_SEARCH_OK = 3;
    int state = POI_STATE_GONE;

    /*记录所有的搜索信息，用于即时搜索*/
    List poiList;

    /**
     * Holds the chosen city id and name and the last user coordinates; hasCityId,
     * searchAroundUserMarkets and the geocoding calls read it at call time, so any value saved
     * before a search is what that search sends.
     */
    UserLocationStore userLocationStore;

    /**
     * Builds a copy of the cabinet whose area is the "匹配的" group and whose area id is 999, so the
     * copy can sit in the matched group without moving the original out of its own area. Returns
     * null when given null.
     */
    private CabinetBean toMatchedCabinet(CabinetBean cabinet) {
        if (cabinet != null)
            return new CabinetBean(cabinet.getCabinetId(),
                    cabinet.getCabinetName(),
                    cabinet.getBusinessTime(),
                    cabinet.getAddressinfo(),
                    cabinet.restDesc,
                    cabinet.isSupportPickUp,
                    cabinet.distance,
                    "匹配的",
                    999,
                    cabinet.allPinYinKey,
                    cabinet.abbPinYinKey);
        else
            return null;
    }

    /**
     * Flattens the area groups into one cabinet list in area order, writing each cabinet's area
     * name, area id and the two pinyin keys onto the cabinet object itself. The searches below
     * skip entries by that area name and match on those keys. Areas with 2 and 3 cabinets give a
     * 5-item list; a null area list gives an empty one.
     */
    private List<CabinetBean> buildCabinetList(List<CabinetListBean> areaList) {
        //. 封装listview 集合数据
        List<CabinetBean> itemGroupDataList = new ArrayList<>();
        if (areaList != null) {
            for (int i = 0; i < areaList.size(); i++) {
                List<CabinetBean> cabinetList = areaList.get(i).getCabinetList();
                for (int j = 0; j < cabinetList.size(); j++) {
                    CabinetBean cabinet = cabinetList.get(j);
                    cabinet.area = areaList.get(i).getAddressArea();
                    cabinet.areaId = areaList.get(i).getId();
                    cabinet.allPinYinKey = PinYinUtil.getPingYin(cabinet.getCabinetName());
                    cabinet.abbPinYinKey = PinYinUtil.getFirstSpell(cabinet.getCabinetName());
                    itemGroupDataList.add(cabinet);
                }
            }
        }
        return itemGroupDataList;
    }

    private void startLocation(int fromType) {
        // Without a city id nothing is started, so the indicator stays as it is and no timeout is
        // queued.
        if (hasCityId()) {
            /*有城市id才开始定位*/
            locationService.startLoc(fromType);
            // The timeout is queued right after the request so that a result event arriving later
            // than 7 seconds finds LOC_TIME_OUT already handled.
            handler.sendEmptyMessageDelayed(LOC_TIME_OUT, LOC_TIME_OUT_DELAY);
            lockingAddress();
        }
    }

    private void showCityPicker(View parent) {
        // A missing city id tells the picker this is the first choice of city.
        cityPickerPopup.setIsFirstChooseCity(!hasCityId());
        cityPickerPopup.setCityName(cityTv.getText().toString());
        cityPickerPopup.showAsDropDown(parent);
        // The selected id is set only after the popup is shown and only when one is stored.
        if (hasCityId()) {
            cityPickerPopup.setSelectCityId(userLocationStore.getCityId());
        }
    }

    /**
     * Called only for a first location (fromType 1). If the located city name equals the shown one
     * it just searches; otherwise it looks the name up in the supported city list and, on a match,
     * switches the shown and stored city before searching. Each branch ends in one search with the
     * located coordinates.
     */
    private void applyLocatedCity(String locCityName, String lon, String lat) {
        if (locCityName.equals(cityTv.getText().toString())) {
            /*如果和当前城市相同，更新用户的位置信息*/
            searchAroundUserMarkets(new String[]{lon, lat});

        }else {
            /*与当前的城市不同，判断城市是否在服务城市里*/
            List<CityBean> cities = null;
            // The picker's loaded list is preferred; the disk cache entry "cities" is the fallback
            // when the picker has no data yet.
            if (cityPickerPopup != null && cityPickerPopup.getData() != null) {
                cities = cityPickerPopup.getData();
            }else if (diskCache != null) {
                try {
                    // A read error is printed and leaves cities null, which leads to the plain
                    // search in the else branch.
                    String cache_cities = diskCache.getString("cities").getString();
                    Cities cc = JSON.parseObject(cache_cities, Cities.class);
                    cities = cc.cityList;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // When the list is known but the located city is not in it, the loop finds no match
            // and the stored city's markets are searched, as when the list is unavailable.
            if (cities != null) {
                /*数据可用，否则使用定位城市查询优选*/
                for (int i=0; i<cities.size(); i++) {
                    // Cities are matched by exact name, so the located name must equal the list's
                    // cityName character for character.
                    if (locCityName.equals(cities.get(i).cityName)) {
                        cityTv.setText(locCityName);
                        // The new city is saved before the search because searchAroundUserMarkets
                        // reads the city id from userLocationStore when it builds the request.
                        userLocationStore.saveUserLocation(cities.get(i).cityId, cities.get(i).cityName);
                        Toast.makeText(LocationActivityNew.this, "已为您切换到当前城市", Toast.LENGTH_LONG).show();
                        searchAroundUserMarkets(new String[]{lon, lat});
                        return;
                    }
                }
                searchAroundUserMarkets(new String[]{lon, lat});
            }else {
                searchAroundUserMarkets(new String[]{"" + lon, "" + lat});
            }
        }
    }

    /*输入框内容变化*/
    private class InputTextWatcher implements TextWatcher {
        /**
         * Non-empty text swaps the auto-locate row for the search button and asks the location
         * service for suggestions, which come back as PoiResultEvent. Empty text restores the
         * auto-locate row and the empty view and drops the cached suggestions.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() > 0) {
                autoLocateLl.setVisibility(View.GONE);
                searchAddressBtn.setVisibility(View.VISIBLE);
                suggestionAddressLayout.setCityName(cityTv.getText().toString());
                locationService.startSuggesstions(charSequence.toString());
            }else {
                autoLocateLl.setVisibility(View.VISIBLE);
                searchAddressBtn.setVisibility(View.GONE);
                suggestionAddressLayout.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.VISIBLE);
                // Dropping the list lets poiResult start a fresh one on the next batch.
                poiList = null;
                suggestionAddressLayout.setCityName("");
                LZLog.pLog("LocationAct", "onTextChanged1111=" + i);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /*定位超时处理handler*/
    private class LocationHandler extends Handler {
        /**
         * A weak reference is used so that a message still queued after the activity goes away is
         * skipped instead of acting on it.
         */
        WeakReference<LocationActivityNew> acRef;
        public LocationHandler(LocationActivityNew activity) {
            super();
            acRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationActivityNew activity = acRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // A timeout is handled like a failure: the indicator is reset, a retry hint is
                    // shown and markets are requested with empty longitude and latitude.
                    case LOC_TIME_OUT:
                        /*定位失败*/
                        lockFinish();
                        currentAddressTv.setText("定位失败 点击重试");
                        Toast.makeText(activity, "定位失败 请重试", Toast.LENGTH_LONG).show();
                        activity.searchAroundUserMarkets(new String[]{"",""});
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class BackClickListener implements View.OnClickListener {
        /**
         * Weak reference checked before finish so a click after the activity is gone does nothing.
         */
        WeakReference<LocationActivityNew> acRef;
        public BackClickListener(LocationActivityNew activity) {
            super();
            acRef = new WeakReference<LocationActivityNew>(activity);
        }

        @Override
        public void onClick(View view) {
            if (acRef.get() != null) {
                acRef.get().finish();
            }
        }
    }

    private class CityPickerDismissListener implements CityPickerPopup.DismissListener {
        WeakReference<LocationActivityNew> acRef;
        public CityPickerDismissListener(LocationActivityNew activity) {
            super();
            acRef = new WeakReference<LocationActivityNew>(activity);
        }

        /**
         * When b is true the picker's city name is copied into cityTv and, unless isLocating is
         * set, a new location with fromType 1 is started, so a success goes through
         * applyLocatedCity for that city. The arrow drawable is updated for either value of b.
         */
        @Override
        public void dismiss(boolean b) {
            if (acRef.get() != null) {
                if (b) {
                    acRef.get().cityTv.setText(cityPickerPopup.getCityName());
                    if (!acRef.get().isLocating) {
                        startLocation(1);
                    }
                }
                acRef.get().setCityArrow(b);
            }
        }
    }

    private class AreaItemClickListener implements AdapterView.OnItemClickListener {
        WeakReference<LocationActivityNew> acRef;
        public AreaItemClickListener(LocationActivityNew activityNew) {
            acRef = new WeakReference<LocationActivityNew>(activityNew);
        }

        /**
         * Highlights the tapped area and scrolls the cabinet list to the index the adapter reports
         * for that area's first entry.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (acRef.get() != null) {
                acRef.get().areaListAdapter.setSelectPosition(i);
                /*设置滑动到当前选中的那个地方*/
                acRef.get().marketListView.smoothScrollToPosition(acRef.get().areaListAdapter.getCabinetListIndex(i));
            }
        }
    }

    private class MarketItemClickListener implements AdapterView.OnItemClickListener {
        WeakReference<LocationActivityNew> acRef;
        public MarketItemClickListener(LocationActivityNew activityNew) {
            acRef = new WeakReference<LocationActivityNew>(activityNew);
        }

        /**
         * The chosen cabinet is written to preferences first; only when that save reports success
         * does the detail screen open with the shown address and the cabinet id.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (acRef.get() != null) {
                CabinetBean cabinet = acRef.get().marketListAdapter.getItem(i);
                if (saveRecordCabinet(cabinet)) {
                    Intent intent = new Intent(LocationActivityNew.this, CabinetDetailActivity.class);
                    intent.putExtra("currentAddress",currentAddressTv.getText().toString().trim());
                    intent.putExtra("cabinetId",cabinet.getCabinetId());


                    startActivity(intent);
                }else {
                    Toast.makeText(LocationActivityNew.this, "选定失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class StickyHeaderListener implements StickyListHeadersListView.OnStickyHeaderChangedListener {
        WeakReference<LocationActivityNew> acRef;
        public StickyHeaderListener(LocationActivityNew activityNew) {
            acRef = new WeakReference<LocationActivityNew>(activityNew);
        }

        @Override
        public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
            if (acRef.get() != null) {
                acRef.get().areaListAdapter.setSelectHeadPosition(itemPosition);
                acRef.get().areaListAdapter.setSelectPosition((int) headerId);
                if (acRef.get() != null) {
                    acRef.get().areaListView.smoothScrollToPositionFromTop((int)headerId, 0);
                }
            }
        }
    }

    private class SaListener implements FakeSuggesstionAddressLayout.SuggesstionAddressListener {
        WeakReference<LocationActivityNew> acRef;
        public SaListener(LocationActivityNew activityNew) {
            acRef = new WeakReference<LocationActivityNew>(activityNew);
        }

        @Override
        public void onAddressClick(String addressName, String addressLat, String addressLon) {
            LZLog.pLog("LocationAct", "onAddressClick=" + addressName);
            if (acRef.get() != null) {
                // Dismissing before showing restarts the dialog even if it is already on screen.
                acRef.get().loadingDialog.dismiss();
                acRef.get().loadingDialog.show();
                acRef.get().locationService.startGetInputAddrCoordinate(userLocationStore.getCityName(), addressName);
                // Setting the text fires InputTextWatcher with non-empty text, which requests
                // suggestions again; a later poiResult can reopen the suggestion layout hidden on
                // the next line.
                acRef.get().inputAddressEt.setText(addressName);
                acRef.get().suggestionAddressLayout.setVisibility(View.GONE);
            }
        }
    }


    /*设置当前的状态
    * 状态 1 无联想
    *  2 有联想
    *  3 列表状态
    * */
    final int getInitialState() {
        // With a stored city the market lists are shown at once; without one the empty view is
        // shown until a city is chosen.
        if (hasCityId()) {
            return POI_STATE_SEARCH_OK;
        }else {
            return POI_STATE_GONE;
        }
    }

    /**
     * Filters the cabinets currently held by the market adapter for the typed key. The "历史记录",
     * "附近的" and "匹配的" groups are skipped so copies are not matched twice. Address, name, full
     * pinyin and initials are tried in that order and the first hit adds one copy, so each cabinet
     * appears at most once. Returns null for a blank key, a null list or no hits.
     */
    private CabinetListBean searchMatchedArea(String key) {
        CabinetListBean ret = null;
        List<CabinetBean> cabinetList = new ArrayList<>();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return ret;
        }
        List<CabinetBean> list = marketListAdapter.getList();
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                CabinetBean cabinet = list.get(i);
                if ("历史记录".equals(cabinet.area) || "附近的".equals(cabinet.area) || "匹配的".equals(cabinet.area))
                    continue;

                String name = cabinet.getCabinetName();
                String allPinyin = cabinet.allPinYinKey;
                String abbPingin = cabinet.abbPinYinKey;

                // String.contains is case-sensitive, so a key only matches pinyin keys written in
                // the same case.
                if (cabinet.getAddressinfo().contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                } else if (name.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                }else if (allPinyin.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                }else if (abbPingin.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                }
            }

            // The matched group gets id 999 and the "匹配的" name, the same values toMatchedCabinet
            // gives each copy.
            if (cabinetList.size() > 0) {
                ret = new CabinetListBean();
                ret.setId(999);
                ret.setAddressArea("匹配的");
                ret.setCabinetList(cabinetList);
            }else
                ret = null;
        }
        return ret;
    }

    /**
     * Same matching rules as searchMatchedArea, but returns the bare list of copies and an empty
     * list instead of null when nothing matches.
     */
    private List searchCabinets(String key) {
        List<CabinetBean> cabinetList = new ArrayList<>();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return cabinetList;
        }
        List<CabinetBean> list = marketListAdapter.getList();
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                CabinetBean cabinet = list.get(i);
                if ("历史记录".equals(cabinet.area) || "附近的".equals(cabinet.area) || "匹配的".equals(cabinet.area))
                    continue;

                String name = cabinet.getCabinetName();
                String allPingYin = cabinet.allPinYinKey;
                String abbPingYin = cabinet.abbPinYinKey;
                String address = cabinet.getAddressinfo();
                if (address.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                } else if (name.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                }else if (allPingYin.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                }else if (abbPingYin.contains(key)) {
                    cabinetList.add(toMatchedCabinet(cabinet));
                }
            }
        }
        return cabinetList;
    }

    private void setCityArrow(boolean arrowUp) {
        // true sets location_down on the right of the city text, false sets location_open.
        if (arrowUp) {
            cityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_down, 0);
        }else {
            cityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_open, 0);
        }
    }

    /**
     * Binds views and listeners. Both adapters start with empty lists and are filled later by
     * setData; the listeners hold the activity through weak references.
     */
    private void initViews() {
        /*设置进度框*/
        loadingDialog = LoadingDialog.newLoadingDianlogInstance(this);
        /*定位进度*/
        locProgressBar = (ProgressBar) findViewById(R.id.locProgressBar);
        iconLocIv = (ImageView) findViewById(R.id.iconLocIv);
        /*优选列表*/
        marketsLl = (LinearLayout) findViewById(R.id.marketsLl);
        /*suggesstion address list*/
        suggestionAddressLayout = (FakeSuggesstionAddressLayout) findViewById(R.id.fakeSuggesstionAddressLayout);
        suggestionAddressLayout.setSaListener(new SaListener(this));
        /*空视图*/
        emptyScrollView = (ScrollView) findViewById(R.id.sv_empty);
        /*当前位置*/
        inputAddressLl = (LinearLayout) findViewById(R.id.inputAddressLl);
        currentAddressTv = (TextView) findViewById(R.id.currentAddressTv);
        currentAddressTv.setOnClickListener(this);

        actionbar = (RelativeLayout) findViewById(R.id.actionbar);
        /*返回*/
        backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(new BackClickListener(this));
        /*city*/
        cityTv = (TextView) findViewById(R.id.city_tv);
        cityTv.setOnClickListener(this);
        cityPickerPopup = new CityPickerPopup(this);
        cityPickerPopup.setCpOnDismissListener(new CityPickerDismissListener(this));
        /*user input address*/
        inputAddressEt = (EditText) findViewById(R.id.input_address_et);
        inputAddressEt.addTextChangedListener(new InputTextWatcher());
        autoLocateLl = (LinearLayout) findViewById(R.id.ll_auto_locate_current_coordinates);
        autoLocateLl.setOnClickListener(this);
        searchAddressBtn = (Button) findViewById(R.id.btn_search_address);
        searchAddressBtn.setOnClickListener(this);

        /*区域列表*/
        areaListView = (ListView) findViewById(R.id.listview_area);
        List<CabinetListBean> areaList = new ArrayList<>();
        areaListAdapter = new AreaListAdapter(this, areaList);
        areaListView.setAdapter(areaListAdapter);
        /*绑定事件*/
        areaListView.setOnItemClickListener(new AreaItemClickListener(this));

        /*store list*/
        marketListView = (StickyListHeadersListView) findViewById(R.id.listview_market);
        List<CabinetBean> cabinetList = new ArrayList<>();
        marketListAdapter = new MarketListAdapter(this, cabinetList);
        marketListView.setAdapter(marketListAdapter);
        marketListView.setOnStickyHeaderChangedListener(new StickyHeaderListener(this));
        /*bind click event*/
        marketListView.setOnItemClickListener(new MarketItemClickListener(this));
    }

    /**
     * Parses a market search response and rebuilds the area list. The local match is computed
     * before the adapters get new data, so it filters the cabinets shown before this response. A
     * leading "匹配的" group in the response is dropped and the fresh local match, if any, is put
     * first. Both adapters then get the same area list.
     */
    final void handleSearchResult(String result) {
            searchMarketsResult = JSON.parseObject(result, SearchMarketsResult.class);
            if (searchMarketsResult != null) {
                if (searchMarketsResult.hasNearByMarkets == 0) {
                    // A zero hasNearByMarkets only triggers the notice; the rest of the response
                    // is still shown.
                    Toast.makeText(LocationActivityNew.this, "3公里内无可选云超市", Toast.LENGTH_LONG).show();
                }
                CabinetListBean matchedArea = searchMatchedArea(inputAddressEt.getText().toString());
                if (searchMarketsResult.areaList != null && !searchMarketsResult.areaList.isEmpty()) {
                    if ("匹配的".equals(searchMarketsResult.areaList.get(0).getAddressArea())) {
                        // The dropped group's cabinets are cleared before it is removed from the
                        // list.
                        searchMarketsResult.areaList.get(0).getCabinetList().clear();
                        searchMarketsResult.areaList.remove(0);
                    }
                }

                /*
                current city item insert to the first position of the arealist if exists some matched cabinet*/
                if (searchMarketsResult.areaList != null && matchedArea != null) {
                    // Added only when the response has an area list, so a null areaList never
                    // receives the matched group.
                    searchMarketsResult.areaList.add(0, matchedArea);
                }

                areaListAdapter.setData(searchMarketsResult.areaList);
                // Resets the highlight to the first area, which is the matched group when one was
                // added.
                areaListAdapter.setSelectPosition(0);
                marketListAdapter.setData(buildCabinetList(searchMarketsResult.areaList));
            }
    }
    /*更新提示界面的状态*/
    final void updateVisibility() {
        // Each state shows exactly one of the market panel, the suggestion list and the empty
        // view; other values leave visibility unchanged.
        switch (state) {
            case POI_STATE_GONE:
                marketsLl.setVisibility(View.GONE);
                suggestionAddressLayout.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.VISIBLE);
                break;
            case POI_STATE_VISIBLE:
                marketsLl.setVisibility(View.GONE);
                suggestionAddressLayout.setVisibility(View.VISIBLE);
                emptyScrollView.setVisibility(View.GONE);
                break;
            case POI_STATE_SEARCH_OK:
                marketsLl.setVisibility(View.VISIBLE);
                suggestionAddressLayout.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initCity() {
        // With no stored city the supported list is requested with the flag set to true; with one,
        // the cached name is shown right away and the list is requested with the flag set to
        // false.
        if (!hasCityId()) {
            /*has no city data, first login, need load cities. */
            loadSupportCities(true);
        }else {
            applyCachedCity();
            loadSupportCities(false);
        }
    }

    final void applyCachedCity() {
        // An empty cached name leaves the city text and the picker unchanged.
        String cacheName = userLocationStore.getCityName();//获取缓存中的cityname
        if (!TextUtils.isEmpty(cacheName)) {
            cityTv.setText(cacheName);
            cityPickerPopup.setCityName(cacheName);
        }
    }

    private void loadSupportCities(boolean loudback) {
        // The flag is passed to CitiesCallback twice; its effect is decided there.
        RequestParams params = new RequestParams();
        params.put("appv", UtilUnit.getCurrentVersion(LocationActivityNew.this));
        LZClient.post(ApiConstants.GET_SUPPORT_CITIES, params, new CitiesCallback(this, this, loudback, loudback));
    }

    /*保存选定的记录*/
    private boolean saveRecordCabinet(CabinetBean cabinet) {
        // Stores the chosen cabinet's id, name and pickup flag under "RecordCabinetInfor"; the
        // returned boolean is the result of that save.
        Map<String, Object> map = new HashMap<>();
        map.put("cabinetId", cabinet.getCabinetId());
        map.put("cabinetName", cabinet.getCabinetName());
        map.put("isSupportPickUp", cabinet.isSupportPickUp);
        return SharedPreferencesUtil.getInstance().save(this, "RecordCabinetInfor", map);

    }

    private boolean hasCityId() {
        // A null or empty stored id means no city has been chosen yet.
        return !TextUtils.isEmpty(userLocationStore.getCityId());
    }

    private void trimPoiList() {
        // Removes from the end down to index POI_LIST_SIZE, so 25 entries lose indices 24 to 20
        // and keep 20. Going backwards keeps the remaining indices valid while removing.
        if (poiList!= null && poiList.size() > POI_LIST_SIZE) {
           for (int i=poiList.size()-1; i>=POI_LIST_SIZE; i--) {
               poiList.remove(i);
           }
        }
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LocationActivityNew.class);
        return intent;
    }

    /**
     * Success saves the geocoded coordinates and searches around them. On failure it falls back to
     * local matches on the input text, but only when an earlier search result exists; otherwise it
     * shows "无搜索结果". When matches exist but areaList is null, nothing changes.
     */
    @Subscribe
    public void geoCoderResult(GeoCoderResultEvent event) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (event.success) {
            state = POI_STATE_SEARCH_OK;
            updateVisibility();
            userLocationStore.saveUserCoordinate(String.valueOf(event.longitude), String.valueOf(event.latitude));
            searchAroundUserMarkets(new String[]{String.valueOf(event.longitude), String.valueOf(event.latitude)});
        }else {
            /*查询不到搜索结果，在优选里面寻找匹配项进行适配*/
            CabinetListBean matchList = searchMatchedArea(inputAddressEt.getText().toString());
            if (matchList != null && searchMarketsResult != null) {
                if (searchMarketsResult.areaList != null) {
                    state = POI_STATE_SEARCH_OK;
                    updateVisibility();
                    if (searchMarketsResult.areaList != null) {
                        // The "匹配的" group is removed before the "附近的" group because a matched
                        // group sits in front of the nearby one at index 0.
                        if (!searchMarketsResult.areaList.isEmpty()
                                && "匹配的".equals(searchMarketsResult.areaList.get(0).getAddressArea())) {
                            searchMarketsResult.areaList.get(0).getCabinetList().clear();
                            searchMarketsResult.areaList.remove(0);
                        }

                        if (!searchMarketsResult.areaList.isEmpty()
                                && "附近的".equals(searchMarketsResult.areaList.get(0).getAddressArea())) {
                            searchMarketsResult.areaList.get(0).getCabinetList().clear();
                            searchMarketsResult.areaList.remove(0);
                        }
                    }
                        /*
                        current city item insert to the first position of the arealist if exists some matched cabinet*/

                    if (searchMarketsResult.areaList != null) {
                        // The fresh matches become the first group, and the area and cabinet
                        // adapters then get that same list.
                        searchMarketsResult.areaList.add(0, matchList);
                    }
                    areaListAdapter.setData(searchMarketsResult.areaList);
                    areaListAdapter.setSelectPosition(0);
                    marketListAdapter.setData(buildCabinetList(searchMarketsResult.areaList));
                }
            }else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cancels the pending timeout so LocationHandler does not report the failure a second time.
     * For the no-basis and network codes, the last saved coordinates are used when both parts are
     * present, otherwise empty ones. For ERROR_OTHER a retry notice is shown first. Any other code
     * makes no market request.
     */
    @Subscribe
    public void locFailure(LocFailedEvent event) {
        currentAddressTv.setText("定位失败 点击重试");
        lockFinish();
        handler.removeMessages(LOC_TIME_OUT);
        //根据错误代码处理定位失败
            if (event.errorCode == LocFailedEvent.ERROR_NO_BASIS || event.errorCode == LocFailedEvent.ERROR_NETWORK) {
                String[] lonlat = userLocationStore.getUserLastCoordinate();
                if (!TextUtils.isEmpty(lonlat[0]) && !TextUtils.isEmpty(lonlat[1])) {
                    /*定位失败时使用上次保存的坐标获取优选*/
                    searchAroundUserMarkets(lonlat);
                }else {
                    searchAroundUserMarkets(new String[]{"", ""});
                }
            } else if (event.errorCode == LocFailedEvent.ERROR_OTHER) {
                Toast.makeText(LocationActivityNew.this, "定位失败 请重试", Toast.LENGTH_LONG).show();
                searchAroundUserMarkets(new String[]{"", ""});
            }
    }

    /**
     * An empty address counts as a failure and searches with empty coordinates. Otherwise the
     * coordinates are saved first; fromType 1 goes through city matching in applyLocatedCity, and
     * other types, such as the 3 sent by tapping the address, just search around the new position.
     */
    @Subscribe
    public void locSuccess(LocSuccessEvent event) {
        lockFinish();
        handler.removeMessages(LOC_TIME_OUT);
        currentAddressTv.setText(event.address);
        if (TextUtils.isEmpty(event.address)) {
            Toast.makeText(LocationActivityNew.this, "定位失败,请重试", Toast.LENGTH_LONG).show();
            searchAroundUserMarkets(new String[]{"",""});
        }else
        {
            /*更新当前位置*/
            userLocationStore.saveUserCoordinate(String.valueOf(event.longitude), String.valueOf(event.latitude));
            if (event.fromType == 1) {
            /*第一次直接进入的定位，需要适配城市*/
                applyLocatedCity(event.cityName, String.valueOf(event.longitude), String.valueOf(event.latitude));
            }else {
                /*非第一次定位，属于用户刷新，使用当前用户坐标刷新位置*/
                searchAroundUserMarkets(new String[]{"" + event.longitude, "" + event.latitude});
            }
        }
    }

    /**
     * Batches that arrive after the input was cleared are ignored, so stale suggestions do not
     * reappear over the empty view.
     */
    @Subscribe
    public void poiResult(PoiResultEvent event) {
        LZLog.pLog("LocationAct", "<<<poiResult>>>>>>>>");
        if (event.poiList != null && !TextUtils.isEmpty(inputAddressEt.getText().toString())) {
            if (!suggestionAddressLayout.isVisiable()) {
                suggestionAddressLayout.showAddressLayout();
            }
            if (poiList == null) {
                poiList = new ArrayList();
            }
            // Each batch answers the latest input: it replaces the earlier one and is capped at
            // POI_LIST_SIZE.
            poiList.clear();
            poiList.addAll(event.poiList);
            trimPoiList();
            suggestionAddressLayout.setData(poiList);
        }
    }

    @Subscribe
    public void suggesstionResult(SuggestionResultEvent event) {

    }

    public void lockFinish() {
        // Hides the progress bar and shows the location icon; the address text is left for the
        // caller to set.
        locProgressBar.setVisibility(View.GONE);
        iconLocIv.setVisibility(View.VISIBLE);
    }

    public void lockingAddress() {
        // Shows the progress state; lockFinish reverses the two visibility changes.
        currentAddressTv.setText("定位中");
        locProgressBar.setVisibility(View.VISIBLE);
        iconLocIv.setVisibility(View.GONE);
    }

    /*按坐标请求用户附近的优选，参数为经度、纬度*/
    public void searchAroundUserMarkets(String[] lonlat) {
        // lonlat[0] is sent as longitude and lonlat[1] as latitude; callers pass empty strings
        // when no position is known. The city id is read here, at request time.
        String cityId = userLocationStore.getCityId();
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("appv", UtilUnit.getCurrentVersion(this));
        params.put("lng", lonlat[0]);
        params.put("lat", lonlat[1]);
        params.put("sid", LoginInfoUtil.getSid(this));
        LZClient.post(ApiConstants.GET_AROUND_USER_MARKETS_BY_COORDINATES, params, new MarketsCallback(this, this, true));
    }

    @Override
    public void onClick(View view) {
        // Tapping the city opens the picker only once its data is loaded; otherwise it requests
        // the city list with the flag set to true.
        switch (view.getId()) {
            case R.id.city_tv:
                if (cityPickerPopup.isDataLoaded()) {
                    showCityPicker(actionbar);
                    setCityArrow(true);
                }
                else
                {
                    loadSupportCities(true);
                }
                break;
            case R.id.currentAddressTv:
                currentAddressTv.setText("定位中");
                // This refresh path starts fromType 3 directly: it queues no LOC_TIME_OUT message
                // and does not check for a city id, unlike startLocation.
                locationService.startLoc(3);
                /**
                 * 显示进行中的进度条
                 */
                lockingAddress();
                break;
            case R.id.btn_search_address:
                /**
                 * 参数为城市名，地址
                 */
                String searchAddress = inputAddressEt.getText().toString().trim();
                // Text is trimmed first, so input made of spaces gets the prompt instead of a
                // geocoding request.
                if (TextUtils.isEmpty(searchAddress)){
                    Toast.makeText(LocationActivityNew.this, "请输入需要搜索的地址", Toast.LENGTH_LONG).show();
                }else {
                    if (loadingDialog!=null) {
                        loadingDialog.dismiss();
                        loadingDialog.show();
                    }
                    // Geocodes the typed address within the stored city; the answer is handled by
                    // geoCoderResult.
                    locationService.startGetInputAddrCoordinate(userLocationStore.getCityName(), searchAddress);
                }
                break;

        }
    }

    /**
     * Registration comes before the location request so the result events have a subscriber.
     * userLocationStore is created before initViews, initCity and startLocation because each of
     * them calls hasCityId. If the 1 MB city cache cannot be opened, diskCache stays null, and
     * applyLocatedCity checks for that. The initial state is applied after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_activity_new);
        EventBusHolder.register(this);
        userLocationStore = new UserLocationStore(this);
        locationService = LocationService.get(this);//这个定位管理类有他自己的GET
        try {
            diskCache = DiskCache.open(DiskCacheUtils.getDiskCacheDir(this, "cities_cache"), 1, 1024 * 1024);
        } catch (IOException e) {

        }
        initViews();
        initCity();
        startLocation(1);
        state = getInitialState();
        updateVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to this
        // activity.
        EventBusHolder.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
          /*停止定位*/
        locationService.stopLoc();
        lockFinish();
    }



}

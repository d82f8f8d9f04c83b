/*
 * One instance wraps the location client, a GeoCoder and a SuggestionSearch, each wired in the
 * constructor to a listener that turns the answer into an event. fromType and lastKeyword are set
 * when a request starts and read when its answer arrives. If a second request starts before the
 * first one answers, the later value is the one reported.
 */
package com.jalranex.ifood.module.location;

import android.content.Context;

import com.baidu.location.BDLocation;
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
import com.jalranex.ifood.integration.location.BaiDuLocationTool;
import com.jalranex.ifood.module.location.event.GeoCoderResultEvent;
import com.jalranex.ifood.module.location.event.LocFailedEvent;
import com.jalranex.ifood.module.location.event.LocSuccessEvent;
import com.jalranex.ifood.module.location.event.PoiResultEvent;
import com.jalranex.ifood.module.location.event.SuggestionResultEvent;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理（单例）：定位、输入联想和地址转坐标，结果都以事件发到EventBusHolder上
 * （LocSuccessEvent/LocFailedEvent、SuggestionResultEvent/PoiResultEvent、GeoCoderResultEvent）。
 * <p>
 * A position request (startLoc) gives one fix: the client is stopped once it has answered. The
 * fromType of the request travels with LocSuccessEvent.
 */
public class LocationService {

	private static LocationService instance;

	private final Context context;
	private final BaiDuLocationTool locationTool;
	private final GeoCoder geoCoder;
	private final SuggestionSearch suggestionSearch;
	private int fromType;
	private String lastKeyword;

	private LocationService(Context context) {
		// The application context is kept, when one exists, so the long-lived singleton does not
		// hold an Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		locationTool = new BaiDuLocationTool(this.context);
		locationTool.setOnGetLocationBDLocationListener(new BaiDuLocationTool.OnGetLocationBDLocationListener() {
			@Override
			public void getBDLocation(BDLocation bdLocation) {
				onLocation(bdLocation);
			}
		});
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// A result counts only with NO_ERROR and a location; anything else posts a failure
				// event with zeros for longitude and latitude.
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getLocation() != null) {
					EventBusHolder.post(new GeoCoderResultEvent(true, result.getLocation().longitude, result.getLocation().latitude));
				} else {
					EventBusHolder.post(new GeoCoderResultEvent(false, 0, 0));
				}
			}

			// Reverse geocoding is never requested through this private geoCoder, so its answer is
			// ignored.
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult result) {
				onSuggestions(result);
			}
		});
	}

	public static synchronized LocationService get(Context context) {
		// Only the first call's context is used; later calls get the same instance.
		if (instance == null) {
			instance = new LocationService(context);
		}
		return instance;
	}

	/**
	 * 开始定位（一次）
	 *
	 * @param fromType 请求来源，随LocSuccessEvent返回
	 */
	public void startLoc(int fromType) {
		// Stored before starting, and read by onLocation when the fix arrives.
		this.fromType = fromType;
		// A running client is restarted, so this request gets a fix of its own.
		if (locationTool.locationIsOpen()) {
			locationTool.stopLocation();
		}
		locationTool.startLocation();
	}

	/** 停止定位 */
	public void stopLoc() {
		if (locationTool.locationIsOpen()) {
			locationTool.stopLocation();
		}
	}

	/** 输入联想：在当前选定的城市里补全keyword */
	public void startSuggesstions(String keyword) {
		lastKeyword = keyword;
		// The city is read from UserLocationStore at each request, so a change of city applies to
		// the next suggestion.
		String city = new UserLocationStore(context).getCityName();
		suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
	}

	/** 地址转坐标：结果为GeoCoderResultEvent */
	public void startGetInputAddrCoordinate(String city, String address) {
		// city and address are passed as given; the answer arrives on the listener set in the
		// constructor.
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	private void onLocation(BDLocation location) {
		// Stopping first means each start gives one answer, and the next fix needs a new startLoc.
		stopLoc();
		int type = location.getLocType();
		// 61 GPS, 161 network and 66 offline positions are fixes; everything else is a failure.
		if (type == 61 || type == 161 || type == 66) {
			EventBusHolder.post(new LocSuccessEvent(fromType, location.getAddrStr(), location.getCity(),
					location.getLongitude(), location.getLatitude()));
		} else if (type == 62) {
			EventBusHolder.post(new LocFailedEvent(LocFailedEvent.ERROR_NO_BASIS));
		} else if (type == 63) {
			EventBusHolder.post(new LocFailedEvent(LocFailedEvent.ERROR_NETWORK));
		} else {
			// Any other code reports ERROR_OTHER.
			EventBusHolder.post(new LocFailedEvent(LocFailedEvent.ERROR_OTHER));
		}
	}

	private void onSuggestions(SuggestionResult result) {
		List<String> keys = new ArrayList<String>();
		List<SuggestionResult.SuggestionInfo> pois = new ArrayList<SuggestionResult.SuggestionInfo>();
		if (result != null && result.getAllSuggestions() != null) {
			for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
				// Entries without a key are dropped, and those with a key and a point also go to
				// the POI list. E.g. three keyed suggestions of which two have points give three
				// keys and two POIs.
				if (info.key != null) {
					keys.add(info.key);
					if (info.pt != null) {
						pois.add(info);
					}
				}
			}
		}
		// SuggestionResultEvent is always posted, with an empty list when nothing came back;
		// PoiResultEvent is posted only when at least one entry has a point.
		EventBusHolder.post(new SuggestionResultEvent(lastKeyword, keys));
		if (!pois.isEmpty()) {
			EventBusHolder.post(new PoiResultEvent(pois));
		}
	}
}

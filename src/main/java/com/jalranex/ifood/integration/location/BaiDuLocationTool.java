/*
 * Wraps a Baidu LocationClient and a GeoCoder. The constructor sets up high-accuracy repeating
 * location in bd09ll coordinates with address data and registers MyLocationListener. After
 * startLocation, each fix is passed to whichever of the three optional listeners are set.
 * Separately, getLocation sends a forward geocode request and getAddress sends a reverse one; both
 * use the same GeoCoder listener. A forward result is sent to OnResultMapListener as a map of
 * latitude, longitude and address. onDestory releases the GeoCoder.
 */
package com.jalranex.ifood.integration.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;
import java.util.Map;

public class BaiDuLocationTool {
  public LocationClient mLocationClient = null;
  public BDLocationListener myListener;
  private OnGetLocationCityListener onGetLocationCityListener;
  private OnGetLocationLongAndLatiListener onGetLocationLongAndLatiListener;
  private OnGetLocationBDLocationListener onGetLocationBDLocationListener;
  private OnResultMapListener mOnResultMapListener;

  /**
   * Registering the listener here does not start location; fixes arrive only after startLocation.
   */
  public BaiDuLocationTool(Context context) {
    mLocationClient = new LocationClient(context);
    myListener = new MyLocationListener();
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式;高精度
    option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
    // With 5000 ms, the listener gets a fix about every five seconds while the client is started.
    option.setScanSpan(5000);// 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
    option.setIsNeedAddress(true);// 设置是否需要地址信息，默认不需要
    option.setNeedDeviceDirect(true);
    mLocationClient.setLocOption(option);
    mLocationClient.registerLocationListener(myListener); //注册监听函数
  }

  public void setOnGetLocationCityListener(OnGetLocationCityListener onGetLocationCityListener) {
    this.onGetLocationCityListener = onGetLocationCityListener;
  }

  public void setOnGetLocationLongAndLatiListener(OnGetLocationLongAndLatiListener onGetLocationLongAndLatiListener) {
    this.onGetLocationLongAndLatiListener = onGetLocationLongAndLatiListener;
  }

  public void setOnGetLocationBDLocationListener(OnGetLocationBDLocationListener onGetLocationBDLocationListener) {
    this.onGetLocationBDLocationListener = onGetLocationBDLocationListener;
  }

  /**
   * 判断是否开启了定位
   */
  public boolean locationIsOpen() {
    // Reports the client's own started state, which startLocation and stopLocation change.
    return mLocationClient.isStarted();
  }

  /**
   * 开始定位
   */
  public void startLocation() {
    mLocationClient.start();
  }

  /**
   * 结束定位
   */
  public void stopLocation() {
    mLocationClient.stop();
  }

  /**
   * One listener object serves both forward and reverse requests, and each request installs it
   * again.
   */
  private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
      // A null result or a result with no location is dropped, and the map listener is not called.
      if (result == null || result.getLocation() == null) {
        return;
      }
      // The two coordinates are stored as boxed Doubles and the address as a String.
      Map<String, Object> map = new HashMap<>();
      map.put("latitude", result.getLocation().latitude);
      map.put("longitude", result.getLocation().longitude);
      map.put("address", result.getAddress());
      if (mOnResultMapListener != null) {
        mOnResultMapListener.onGeoCodeResult(map);
      }
    }

    @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

  };
  //初始化GeoCoder类
  private GeoCoder mGeoCoder = GeoCoder.newInstance();

  //销毁编码查询接口
  public void onDestory() {
    // Only the GeoCoder is released here, so location updates must still be stopped with
    // stopLocation.
    mGeoCoder.destroy();
  }

  /**
   * 逆地理得到详细的实地址
   */
  public void getAddress(double latitude, double lontitude) {
    // Takes latitude first, matching LatLng's order. The location listener reports longitude
    // first.
    LatLng mLatLng = new LatLng(latitude, lontitude);
    //       Reverse Geo Code（逆地理编码）
    ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
    mReverseGeoCodeOption.location(mLatLng);
    mGeoCoder.reverseGeoCode(mReverseGeoCodeOption);
    mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
  }

  /**
   * 地理编码将地址转换为经纬度
   *
   * @param city 城市
   * @param address 详细地址
   */
  public void getLocation(String city, String address) {
    // If either value is empty, no request is sent and no callback follows.
    if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
      return;
    }
    //Geo Code（地理编码）
    GeoCodeOption mGeoCodeOption = new GeoCodeOption();
    mGeoCodeOption.address(address);
    mGeoCodeOption.city(city);
    mGeoCoder.geocode(mGeoCodeOption);
    mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
  }

  public void registerOnResult(OnResultMapListener mOnResultMapListener) {
    // Only one result listener is held, so a later registration replaces the earlier one.
    this.mOnResultMapListener = mOnResultMapListener;
  }

  public interface OnGetLocationCityListener {
    void getCityName(String city);
  }

  public interface OnGetLocationBDLocationListener {
    void getBDLocation(BDLocation bdLocation);
  }

  public interface OnGetLocationLongAndLatiListener {
    void getLongitudeAndLatitude(double longitude, double latitude);
  }

  //实现BDLocationListener接口
  public class MyLocationListener implements BDLocationListener {
    /**
     * Skips a null fix, then calls each listener that is set, in this order: city, coordinates,
     * full location.
     */
    @Override
    public void onReceiveLocation(final BDLocation location) {
      if (location != null) {
        System.out.println("------------------" + location.getCity());
        if (onGetLocationCityListener != null) {
          onGetLocationCityListener.getCityName(location.getCity());
        }

        if (onGetLocationLongAndLatiListener != null) {
          onGetLocationLongAndLatiListener.getLongitudeAndLatitude(location.getLongitude(), location.getLatitude());
        }

        if (onGetLocationBDLocationListener != null) {
          onGetLocationBDLocationListener.getBDLocation(location);
        }
      }
    }
  }

  /**
   * In this class only onGeoCodeResult is ever called.
   */
  public interface OnResultMapListener {

    void onGeoCodeResult(Map<String, Object> mapData);

    void onReverseGeoCodeResult(Map<String, Object> mapData);
  }
}

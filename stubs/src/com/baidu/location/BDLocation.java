/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (one position fix), which is
 * not available here. The stand-in LocationClient fills it from the ifood.location setting: a fix
 * has locType TypeNetWorkLocation (161) with latitude, longitude, address and city; a failure has
 * locType TypeCriteriaException (62) and no coordinates or address.
 */
package com.baidu.location;

public class BDLocation {

    /** 网络定位成功 */
    public static final int TypeNetWorkLocation = 161;
    /** 无法获取有效定位依据，定位失败 */
    public static final int TypeCriteriaException = 62;

    private int locType = TypeCriteriaException;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;
    private String city;
    /**
     * The coordinate type is stored but no getter exposes it, unlike the real class, which returns
     * it from getCoorType().
     */
    private String coorType;

    public BDLocation() {
    }

    BDLocation(int locType, double latitude, double longitude, String addrStr, String city, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 详细地址，失败时为null */
    public String getAddrStr() {
        return addrStr;
    }

    /** 城市名（如"北京市"），失败时为null */
    public String getCity() {
        return city;
    }
}

/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (how a position is
 * requested), which is not available here. The stand-in LocationClient keeps the options but does
 * not depend on them: the position always comes from the ifood.location setting (see
 * LocationClient), and the address is always included.
 */
package com.baidu.location;

public class LocationClientOption {

    /** 定位模式 */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan = 0;
    private boolean isNeedAddress = false;
    private boolean needDeviceDirect = false;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    String getCoorType() {
        return coorType;
    }
}

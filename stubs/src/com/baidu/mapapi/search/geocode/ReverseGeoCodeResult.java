/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (the
 * address found for a point), which is not available here. When nothing is near, error is
 * RESULT_NOT_FOUND and location and address are null.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;

    ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(LatLng location, String address) {
        this.error = ERRORNO.NO_ERROR;
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}

/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (coordinates
 * found for an address), which is not available here. When nothing matched, error is
 * RESULT_NOT_FOUND and location and address are null.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;

    GeoCodeResult() {
    }

    GeoCodeResult(LatLng location, String address) {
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

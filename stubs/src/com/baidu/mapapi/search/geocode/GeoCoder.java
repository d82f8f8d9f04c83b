/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (geocoding), which is
 * not available here. It answers from the stand-in's table of places (see
 * com.baidu.mapapi.search.core.PlaceTable, file named by the system property "ifood.places"):
 * geocode finds the place whose name or address matches the address within the city, reverseGeoCode
 * the nearest place to the point (within 50 km); with no match the answer has error
 * RESULT_NOT_FOUND. Answers go to the listener set at the time they are delivered, posted to the
 * main thread, as the SDK answers asynchronously; after destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        // The table is read only when the posted task runs on the main thread, not at the time of
        // the call. A true return means only that the request was queued, and a miss still arrives
        // as RESULT_NOT_FOUND.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                PlaceTable.Place place = PlaceTable.geocode(option.city, option.address);
                GeoCodeResult result = place == null ? new GeoCodeResult()
                        : new GeoCodeResult(new LatLng(place.lat, place.lng), place.address);
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        // A request without a point is refused at once with false, and no answer is ever delivered
        // for it.
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                PlaceTable.Place place = PlaceTable.nearest(option.location.latitude, option.location.longitude);
                ReverseGeoCodeResult result = place == null ? new ReverseGeoCodeResult()
                        : new ReverseGeoCodeResult(new LatLng(place.lat, place.lng), place.address);
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch (address
 * completion), which is not available here. It answers from the stand-in's table of places (see
 * com.baidu.mapapi.search.core.PlaceTable, file named by the system property "ifood.places"): the
 * places in the city whose name or address starts with the keyword, each as a SuggestionInfo (key
 * is the place's name, district its address); with none, the answer has error RESULT_NOT_FOUND and
 * no suggestions. Answers are posted to the main thread; after destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                // Only prefixes match, and case is ignored, so "bei" finds a place named "Beijing
                // Station" but "jing" does not.
                List<PlaceTable.Place> places = PlaceTable.suggest(option.city, option.keyword);
                SuggestionResult result;
                if (places.isEmpty()) {
                    result = new SuggestionResult();
                } else {
                    List<SuggestionResult.SuggestionInfo> infos = new ArrayList<SuggestionResult.SuggestionInfo>();
                    for (PlaceTable.Place place : places) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = place.name;
                        info.city = place.city;
                        info.district = place.address;
                        info.pt = new LatLng(place.lat, place.lng);
                        infos.add(info);
                    }
                    result = new SuggestionResult(infos);
                }
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

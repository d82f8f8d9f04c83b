/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult (completions of a
 * typed prefix), which is not available here. Each SuggestionInfo holds the place's name (key),
 * city, district and point (pt). When nothing matched, error is RESULT_NOT_FOUND and
 * getAllSuggestions() is null.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    private List<SuggestionInfo> suggestions;

    SuggestionResult() {
    }

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.error = ERRORNO.NO_ERROR;
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}

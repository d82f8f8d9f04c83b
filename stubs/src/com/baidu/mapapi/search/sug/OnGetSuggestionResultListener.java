/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.OnGetSuggestionResultListener (the
 * answer of SuggestionSearch), which is not available here.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}

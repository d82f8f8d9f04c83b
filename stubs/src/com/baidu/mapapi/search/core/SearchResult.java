/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (the base of every
 * search answer), which is not available here. error is NO_ERROR when something matched, else
 * RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}

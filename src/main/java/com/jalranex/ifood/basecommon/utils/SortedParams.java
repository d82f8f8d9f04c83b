/*
 * Extends the HTTP client's request parameters so that every string value is also recorded in key
 * order. This lets a signature be built over a stable ordering of the same values that are sent.
 */
package com.jalranex.ifood.basecommon.utils;

import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters that also keep their string values sorted by key, so a signature can be
 * computed over them (UtilUnit.getSign). It is posted like any RequestParams (LZClient.post).
 */
public class SortedParams extends RequestParams {

	private final TreeMap<String, String> sortedMap = new TreeMap<String, String>();

	public SortedParams() {
		super();
	}

	@Override
	public void put(String key, String value) {
		super.put(key, value);
		// A null key or value still reaches the request params but is left out of the sorted map.
		// A repeated key replaces its earlier value here.
		if (key != null && value != null) {
			sortedMap.put(key, value);
		}
	}

	/**
	 * 按键名排序的参数（只读视图之外的副本）
	 */
	public Map<String, String> getSortedMap() {
		// Callers can change the returned map without affecting these params.
		return new TreeMap<String, String>(sortedMap);
	}
}

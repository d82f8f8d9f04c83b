/*
 * Carries the Baidu suggestion objects themselves, so subscribers read key, city, district and pt
 * directly; the list is kept as passed.
 */
package com.jalranex.ifood.module.location.event;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

/**
 * Places that complete the typed address (posted by LocationService), each with its name, city,
 * district and point; only places that have a point are included.
 */
public class PoiResultEvent {

	public final List<SuggestionResult.SuggestionInfo> poiList;

	public PoiResultEvent(List<SuggestionResult.SuggestionInfo> poiList) {
		this.poiList = poiList;
	}
}

/*
 * Keeping the keyword lets a subscriber compare a reply with the current text; both fields are
 * final and taken as passed.
 */
package com.jalranex.ifood.module.location.event;

import java.util.List;

/**
 * The answer to an address completion request (posted by LocationService): the keyword asked and
 * the completed names (empty when nothing matched).
 */
public class SuggestionResultEvent {

	public final String keyword;
	public final List<String> keys;

	public SuggestionResultEvent(String keyword, List<String> keys) {
		this.keyword = keyword;
		this.keys = keys;
	}
}

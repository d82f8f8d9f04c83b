/*
 * Namespace holding an empty nested login event type with no fields.
 */
package com.jalranex.ifood.module.takeout.dish.event;

public class RefreshEvent {
	public static class RLoginEvent {
		
	}
}

/*
 * The three constants name the values of errorCode. The constructor does not check its argument,
 * so a value outside 1..3 is kept as given.
 */
package com.jalranex.ifood.module.location.event;

/**
 * A failed position request (posted by LocationService). errorCode: 1 no basis for a position
 * (e.g. location switched off), 2 network error, 3 any other error (server or licence).
 */
public class LocFailedEvent {

	public static final int ERROR_NO_BASIS = 1;
	public static final int ERROR_NETWORK = 2;
	public static final int ERROR_OTHER = 3;

	public final int errorCode;

	public LocFailedEvent(int errorCode) {
		this.errorCode = errorCode;
	}
}

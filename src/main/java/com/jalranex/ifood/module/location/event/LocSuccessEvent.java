/*
 * Immutable event: every field is final and set in the constructor, in parameter order. Longitude
 * comes before latitude, the same order UserLocationStore saves them in; address and cityName are
 * kept as passed, including null.
 */
package com.jalranex.ifood.module.location.event;

/**
 * A position fix (posted by LocationService): the request's fromType (1 on entering the screen or
 * after choosing a city, 3 when the user taps the current address), the address text, the city
 * name (e.g. "北京市") and the coordinates.
 */
public class LocSuccessEvent {

	public final int fromType;
	public final String address;
	public final String cityName;
	public final double longitude;
	public final double latitude;

	public LocSuccessEvent(int fromType, String address, String cityName, double longitude, double latitude) {
		this.fromType = fromType;
		this.address = address;
		this.cityName = cityName;
		this.longitude = longitude;
		this.latitude = latitude;
	}
}

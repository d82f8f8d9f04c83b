/*
 * Immutable, since all fields are final and set once in the constructor. Check success before
 * using the coordinates, because 0,0 is itself a valid point.
 */
package com.jalranex.ifood.module.location.event;

/**
 * The coordinates found for a typed address (posted by LocationService); success is false when the
 * address was not found, and then the coordinates are 0.
 */
public class GeoCoderResultEvent {

	public final boolean success;
	public final double longitude;
	public final double latitude;

	public GeoCoderResultEvent(boolean success, double longitude, double latitude) {
		this.success = success;
		this.longitude = longitude;
		this.latitude = latitude;
	}
}

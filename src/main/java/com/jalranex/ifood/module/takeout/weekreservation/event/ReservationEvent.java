/*
 * Abstract base giving subclasses a protected timeFrameId field.
 */
package com.jalranex.ifood.module.takeout.weekreservation.event;

public abstract class ReservationEvent {
     protected int timeFrameId;
}

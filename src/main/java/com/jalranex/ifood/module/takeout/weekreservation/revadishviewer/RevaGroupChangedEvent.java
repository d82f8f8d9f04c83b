/*
 * Carries the category index that the dish viewer moved to, posted when a swipe crosses a category
 * boundary.
 */
package com.jalranex.ifood.module.takeout.weekreservation.revadishviewer;

public class RevaGroupChangedEvent {
    public int newGroupPosition;

    public RevaGroupChangedEvent(int newGroupPosition) {
        this.newGroupPosition = newGroupPosition;
    }
}

/*
 * Carries one new group position, set once at construction.
 */
package com.jalranex.ifood.module.takeout.dishviewer;

public class GroupChangedEvent {
    public int newGroupPosition;

    public GroupChangedEvent(int newGroupPosition) {
        this.newGroupPosition = newGroupPosition;
    }
}

/*
 * DateChooseFragment posts this without setting timeId, so it carries 0.
 */
package com.jalranex.ifood.module.takeout.weekreservation.event;

/**
 * 切换时间段的事件
 *
 */
public class TimeEvent {
    public int timeId;
}

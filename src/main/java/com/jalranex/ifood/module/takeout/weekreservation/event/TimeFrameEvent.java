package com.jalranex.ifood.module.takeout.weekreservation.event;

/**
 * 时间段被改变的message
 *
 */
public class TimeFrameEvent {
}

package com.jalranex.ifood.module.takeout.weekreservation.event;

/**
 * 周预订订单已提交的event
 *
 */
public class WeekOrderSubmitEvent {
}

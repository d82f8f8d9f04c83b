package com.jalranex.ifood.module.takeout.weekreservation.event;

/**
 * 清除所有菜的event
 *
 */
public class CleanAllDishEvent {
}

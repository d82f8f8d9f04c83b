package com.jalranex.ifood.module.takeout.weekreservation.model;

/**
 * 已选下周tab
 */
public class ChooseNextWeek {

}

package com.jalranex.ifood.module.mall.orderform.bean.common;

import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutDatePickerBean;

/**
 * One selectable date of a sub-menu's delivery dates: date is the short form joined with the
 * time into the row's text, fullDate is what the date wheel shows, datePickerId goes back to the
 * server as the selected date.
 */
public class MallDatePickerBean extends TakeOutDatePickerBean {
}

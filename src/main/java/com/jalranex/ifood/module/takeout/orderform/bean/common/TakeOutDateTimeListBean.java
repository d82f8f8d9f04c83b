/*
 * Groups one TakeOutDatePickerBean with the TakeOutTimePickerBean options listed under it, plus an
 * int that marks the default choice among them.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

import java.util.List;

public class TakeOutDateTimeListBean {

    private TakeOutDatePickerBean datePickerBean; // 日期选择
    private List<TakeOutTimePickerBean> timePickerList; // 下面的配送方式列表
    /**
     * Reads 0 when never set and is not checked against timePickerList here, so a caller that
     * indexes that list must keep it below the list's size; with an empty list even 0 is out of
     * range.
     */
    private int defaultTimePosition; // 默认选择的时间

    public TakeOutDatePickerBean getDatePickerBean() {
        return datePickerBean;
    }

    public void setDatePickerBean(TakeOutDatePickerBean datePickerBean) {
        this.datePickerBean = datePickerBean;
    }

    public List<TakeOutTimePickerBean> getTimePickerList() {
        return timePickerList;
    }

    public void setTimePickerList(List<TakeOutTimePickerBean> timePickerList) {
        this.timePickerList = timePickerList;
    }

    public int getDefaultTimePosition() {
        return defaultTimePosition;
    }

    public void setDefaultTimePosition(int defaultTimePosition) {
        this.defaultTimePosition = defaultTimePosition;
    }
}

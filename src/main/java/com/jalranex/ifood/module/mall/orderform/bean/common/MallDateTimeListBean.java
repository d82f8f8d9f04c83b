/*
 * Pairs one date entry with the list of time entries offered for it, plus an int index into that
 * list. Values are only stored and returned; nothing here computes or checks them.
 */
package com.jalranex.ifood.module.mall.orderform.bean.common;

import java.util.List;

public class MallDateTimeListBean {

    private MallDatePickerBean datePickerBean;
    private List<MallTimePickerBean> timePickerList;
    /**
     * Defaults to 0; setDefaultTimePosition stores any value without comparing it to the size of
     * timePickerList, so with a null or empty list, position 0 has no entry.
     */
    private int defaultTimePosition;

    public MallDatePickerBean getDatePickerBean() {
        return datePickerBean;
    }

    public void setDatePickerBean(MallDatePickerBean datePickerBean) {
        this.datePickerBean = datePickerBean;
    }

    public List<MallTimePickerBean> getTimePickerList() {
        return timePickerList;
    }

    public void setTimePickerList(List<MallTimePickerBean> timePickerList) {
        this.timePickerList = timePickerList;
    }

    public int getDefaultTimePosition() {
        return defaultTimePosition;
    }

    public void setDefaultTimePosition(int defaultTimePosition) {
        this.defaultTimePosition = defaultTimePosition;
    }
}

/*
 * Stores the package list by reference, so later changes to that list show in this row, and keeps
 * time as plain text; both stay null until set.
 */
package com.jalranex.ifood.module.mall.orderform.bean.week;

import java.util.List;

/**
 * One row of the week order form's list: the week's packages and the delivery time shown above
 * them.
 */
public class MallWeekAdapterBean {

    private List<MallWeekPackageBean> list;
    private String time;

    public List<MallWeekPackageBean> getList() {
        return list;
    }

    public void setList(List<MallWeekPackageBean> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

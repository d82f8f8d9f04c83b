/*
 * Pairs a delivery time string with the list of packages for that week; both are stored as passed
 * in, and either may be null until set.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.week;

import java.util.List;

/**
 * desc: 周订单列表的一行：本周的餐品列表和显示在其上方的配送时间。
 */
public class WeekAdapterBean {

    private List<WeekPackageBean> list; // 餐品列表
    private String time; // 配送时间

    public List<WeekPackageBean> getList() {
        return list;
    }

    public void setList(List<WeekPackageBean> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

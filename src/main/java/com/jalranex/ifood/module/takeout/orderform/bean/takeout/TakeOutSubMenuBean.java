/*
 * Describes one section of the order form: its package list, a date string, and the date and time
 * lists offered for it. It also records the picks made from those lists, as positions, as picker
 * ids and as one combined text. Positions and ids are stored side by side and nothing here keeps
 * them in step, so code that changes a selection has to update both.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.takeout;

import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutDateTimeListBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;

import java.util.List;

/**
 * desc: order form sub menu bean
 */
public class TakeOutSubMenuBean {

    private List<TakeOutPackageBean> subMenuPackageList; // 套餐列表
    private String time; // 日期
    /**
     * These ints read 0 until set and are not bounds-checked against dateList or any time list, so
     * a caller that uses them as indexes must check the list sizes first.
     */
    private int datePosition; // 日期位置
    private int timePosition; // 时间位置
    private String selectedDatePickerId; // 选中的DatePicker Id
    private String selectedTimePickerId; // 选中的TimePicker Id
    private String selectedDateTime; // 选择的日期和时间
    private List<TakeOutDateTimeListBean> dateList; // 日期和时间列表
    /**
     * Also 0 by default and separate from datePosition; setting one does not change the other.
     */
    private int defaultDatePosition;
    /**
     * A nullable Double, so unboxing it while it is null throws NullPointerException.
     */
    private Double deliveryCost; // 所选时间的配送费（旧版订单页提交时带上）

    public Double getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(Double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getSelectedDateTime() {
        return selectedDateTime;
    }

    public void setSelectedDateTime(String selectedDateTime) {
        this.selectedDateTime = selectedDateTime;
    }

    public int getDatePosition() {
        return datePosition;
    }

    public void setDatePosition(int datePosition) {
        this.datePosition = datePosition;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    public List<TakeOutPackageBean> getSubMenuPackageList() {
        return subMenuPackageList;
    }

    public void setSubMenuPackageList(List<TakeOutPackageBean> subMenuPackageList) {
        this.subMenuPackageList = subMenuPackageList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSelectedDatePickerId() {
        return selectedDatePickerId;
    }

    public void setSelectedDatePickerId(String selectedDatePickerId) {
        this.selectedDatePickerId = selectedDatePickerId;
    }

    public String getSelectedTimePickerId() {
        return selectedTimePickerId;
    }

    public void setSelectedTimePickerId(String selectedTimePickerId) {
        this.selectedTimePickerId = selectedTimePickerId;
    }

    public List<TakeOutDateTimeListBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<TakeOutDateTimeListBean> dateList) {
        this.dateList = dateList;
    }

    public int getDefaultDatePosition() {
        return defaultDatePosition;
    }

    public void setDefaultDatePosition(int defaultDatePosition) {
        this.defaultDatePosition = defaultDatePosition;
    }
}

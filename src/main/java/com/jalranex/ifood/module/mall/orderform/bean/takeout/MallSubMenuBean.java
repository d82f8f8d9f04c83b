/*
 * Describes one sub menu of a takeout order: its packages, a list of dates, and the current
 * selection. Each MallDateTimeListBean in dateList carries its own timePickerList, so a selection
 * spans two levels: a date item, and one time entry inside it. The selection is kept both as id
 * strings and as int positions, beside selectedDateTime, and no method keeps these in step, so
 * code that changes one must update the others itself.
 */
package com.jalranex.ifood.module.mall.orderform.bean.takeout;

import com.jalranex.ifood.module.mall.orderform.bean.common.MallDateTimeListBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallPackageBean;

import java.util.List;

public class MallSubMenuBean {

    /**
     * time is a separate string from selectedDateTime; setting one leaves the other unchanged.
     */
    private String time;
    private List<MallPackageBean> subMenuPackageList;
    private String selectedDatePickerId;
    private String selectedTimePickerId;
    private String selectedDateTime;
    private List<MallDateTimeListBean> dateList;
    /**
     * defaultDatePosition, datePosition and timePosition start at 0 and are stored without being
     * checked against the size of dateList or of any timePickerList; with an empty dateList,
     * position 0 has no item.
     */
    private int defaultDatePosition;
    private int datePosition;
    private int timePosition;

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

    public List<MallPackageBean> getSubMenuPackageList() {
        return subMenuPackageList;
    }

    public void setSubMenuPackageList(List<MallPackageBean> subMenuPackageList) {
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

    /**
     * Returns the stored list reference, so edits made through it change this bean's dates
     * directly; it stays null until setDateList is called.
     */
    public List<MallDateTimeListBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<MallDateTimeListBean> dateList) {
        this.dateList = dateList;
    }

    public int getDefaultDatePosition() {
        return defaultDatePosition;
    }

    public void setDefaultDatePosition(int defaultDatePosition) {
        this.defaultDatePosition = defaultDatePosition;
    }
}

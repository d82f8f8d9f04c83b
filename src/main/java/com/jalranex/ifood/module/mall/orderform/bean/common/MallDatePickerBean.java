package com.jalranex.ifood.module.mall.orderform.bean.common;

/**
 * One selectable date of a sub-menu's delivery dates: date is the short form joined with the
 * time into the row's text, fullDate is what the date wheel shows, datePickerId goes back to the
 * server as the selected date.
 */
public class MallDatePickerBean {

    private String datePickerId;
    private String date;
    private String fullDate;

    public String getDatePickerId() {
        return datePickerId;
    }

    public void setDatePickerId(String datePickerId) {
        this.datePickerId = datePickerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }
}

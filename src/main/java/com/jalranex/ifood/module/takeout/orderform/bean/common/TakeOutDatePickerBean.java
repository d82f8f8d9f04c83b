/*
 * Plain holder of three strings with getters, setters and no checks; unlike the other order-form
 * beans, it does not implement Serializable.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

/**
 * desc: 可选的一个配送日期：fullDate 显示在日期滚轮上，date 与时间拼成列表中的配送时间，
 * datePickerId 作为选中的日期回传服务器。
 */
public class TakeOutDatePickerBean {

    private String datePickerId;
    private String date; // 日期
    private String fullDate; // 完整日期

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

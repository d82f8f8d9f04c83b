/*
 * Captures the current date and time once, at construction, and formats them as zero-padded
 * strings: HH:mm for hour and minute, yyyyMMdd for the date, or yyyyMMddHHmmss for both.
 */
package com.jalranex.ifood.basecommon.utils;

import java.util.Calendar;

/**
 * 日期时间类
 */
public class CurrentTime {

  private int mYear;
  private int mMonth;
  private int mDay;
  private int mHour;
  private int mMinute;
  private int mSecond;
  private String mh;
  private String mmi;
  private String mm;
  private String md;
  private String ms;
  private StringBuffer currenTimeBuffer = new StringBuffer();

  public CurrentTime() {
    // Every field is read from one Calendar, so the parts belong to the same instant; later calls
    // format this moment, not the time of the call.
    final Calendar currentTime =  Calendar.getInstance();
    mYear = currentTime.get(Calendar.YEAR);
    mMonth = currentTime.get(Calendar.MONTH);
    mDay = currentTime.get(Calendar.DAY_OF_MONTH);
    mHour = currentTime.get(Calendar.HOUR_OF_DAY);
    mMinute = currentTime.get(Calendar.MINUTE);
    mSecond = currentTime.get(Calendar.SECOND);
  }

  /**
   * 当前时分秒
   * @return
   */
  public String currentHourMinuteSecond () {
    // Single digits are padded, so 7 hours and 5 minutes give 07:05.
    if (mHour < 10) {
      mh = "0" + mHour;
    } else {
      mh = mHour + "";
    }

    if (mMinute < 10) {
      mmi = "0" + mMinute;
    } else {
      mmi = mMinute + "";
    }
    currenTimeBuffer = currenTimeBuffer
        .append(mh).append(":")
        .append(mmi);
    return currenTimeBuffer.toString();
  }

  /**
   * 当前年月日
   * @return
   */
  public String currentYearMonthDay () {
    // Calendar months start at 0, so month index 2 becomes 03, and day 9 becomes 09.
    if ((mMonth + 1) < 10) {
      mm = "0" + (mMonth + 1);
    } else {
      mm = (mMonth + 1) + "";
    }

    if (mDay < 10) {
      md = "0" + mDay;
    } else {
      md = mDay + "";
    }
    currenTimeBuffer = currenTimeBuffer
        .append(mYear)
        .append(mm)
        .append(md);
    return currenTimeBuffer.toString();
  }

  public String currenTimeBuffer () {
    // Calendar月份从0开始
    if ((mMonth + 1) < 10) {
      mm = "0" + (mMonth + 1);
    } else {
      mm = (mMonth + 1) + "";
    }

    if (mDay < 10) {
      md = "0" + mDay;
    } else {
      md = mDay + "";
    }

    if (mHour < 10) {
      mh = "0" + mHour;
    } else {
      mh = mHour + "";
    }

    if (mMinute < 10) {
      mmi = "0" + mMinute;
    } else {
      mmi = mMinute + "";
    }

    // For month index 2, day 9 and 14:05:07, the year is followed by 0309140507, giving fourteen
    // digits in all.
    if (mSecond < 10) {
      ms = "0" + mSecond;
    } else {
      ms = mSecond + "";
    }
    currenTimeBuffer = currenTimeBuffer
        .append(mYear)
        .append(mm)
        .append(md)
        .append(mh)
        .append(mmi)
        .append(ms);

    return currenTimeBuffer.toString();
  }
}

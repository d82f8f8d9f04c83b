/*
 * Holds the week reservation data: the selectable dates, the time frames, a notice, an id, the
 * scoreTimes value and the banner entries.
 */
package com.jalranex.ifood.module.takeout.weekreservation.model;

import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.TimeFrameClass;

import java.util.List;

public class WeekRevsevation {

    public List<ChooseDate> dateList;
    public List<TimeFrameClass> timeFrameList;
    public String notice;
    public String id;
    public double scoreTimes;
    public List<BannerBean> bannerList;

}

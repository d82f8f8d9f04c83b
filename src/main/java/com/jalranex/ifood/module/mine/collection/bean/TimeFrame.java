/*
 * Serializable pair of a time-frame id and its display name.
 */
package com.jalranex.ifood.module.mine.collection.bean;

import java.io.Serializable;

public class TimeFrame implements Serializable {
    //时间段id
    public  String timeFrameId;
    //时间段名称
    public String timeFrameName;

}

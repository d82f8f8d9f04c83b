/*
 * Holds one privilege card's details as plain public fields: amounts and rates kept as display
 * strings, the sale window in milliseconds, a countdown interval and a status code. It is
 * Serializable so the whole card can be passed as one object. There is no logic, so nothing here
 * keeps the times, the countdown and the status consistent with each other.
 */
package com.jalranex.ifood.module.vipprivileges.bean;

import java.io.Serializable;

/**
 * 权益卡详情
 */
public class PrivilegeCardInfo implements Serializable{

    /**
     * 倒计时间隔
     */
    public long differenceTime;


    /**
     * The five status codes, 0 to 4, that cardStatus takes, in the order listed in its comment.
     */
    public static final int STATUS_JIJIANGKAISHI = 0;
    public static final int STATUS_QIANGGOUZHONG = 1;
    public static final int STATUS_YIQIANGGUANG = 2;
    public static final int STATUS_FANLIZHONG = 3;
    public static final int STATUS_YIJIESHU = 4;


    /**
     * 卡片id
     */
    public String cardId;

    /**
     * 卡片   现为求知一班，一班，其他班（1,2,3）
     */
    public String couponDesc;


    /**
     * 总额度
     */
    public String maxMoney;


    /**
     * 抢购价格
     */
    public String avaliableMoney;

    /**
     * 剩余额度
     */
    public String residueMoney;

    /**
     * 限额 金额
     */
    public String limitMoney;


    /**
     * 获赠金额
     */
    public String cardMoney;

    /**
     * 可用余额
     */
    public String couponMoney;

    /**
     * 年化利率
     */
    public String bankRate;

    /**
     * 返利率
     */
    public String percentage;


    /**
     * 返利说明
     */
    public String moneyDesc;

    /**
     * 限额文案   1000,000
     */
    public String rate;

    /**
     * 时间   180天
     */
    public int runMonth;

    /**
     * 运行与时间   2015.12.31
     */
    public String runEndTime;




    /**
     * 抢购 开始 结束 时间   毫秒形式
     */
    public long startTime;//开始时间
    /**
     * Both times are compared with nothing here; any ordering between them must be kept by whoever
     * fills them.
     */
    public long endTime;//结束时间


    public String privilege;//权限

    /**
     * 抢购 时间文案
     */
    public String timeGone; //已抢x天

    /**
     * 卡片 状态   0:即将开始 1:抢购中 2:已抢光  3:返利中时间 4：已结束
     */
    public  int cardStatus;


}

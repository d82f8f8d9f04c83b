/*
 * Holds two counts that decide which quick-navigation entries are shown.
 */
package com.jalranex.ifood.module.main.bean;

/**
 * 待点餐界面信息显示bean
 */
public class InfoNum {
    public int waitingOrderNum;

    public int nowBuyGoodsNum;
}

/*
 * Wraps a single list of TakeOutOrderFormTicketBean groups so that the list can travel as one
 * object.
 */
package com.jalranex.ifood.module.takeout.orderform.bean.common;

import java.util.List;

public class TakeOutOrderFormTicketOutBean {

    private List<TakeOutOrderFormTicketBean> group;  // 有效和无效的优惠券分类

    public List<TakeOutOrderFormTicketBean> getGroup() {
        return group;
    }

    public void setGroup(List<TakeOutOrderFormTicketBean> group) {
        this.group = group;
    }
}

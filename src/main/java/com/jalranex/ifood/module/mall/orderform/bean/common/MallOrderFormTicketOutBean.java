/*
 * Wraps a single list of MallOrderFormTicketBean entries named group; the getter returns the same
 * list reference the setter received, or null if it was never set.
 */
package com.jalranex.ifood.module.mall.orderform.bean.common;

import java.util.List;

public class MallOrderFormTicketOutBean {

    private List<MallOrderFormTicketBean> group;

    public List<MallOrderFormTicketBean> getGroup() {
        return group;
    }

    public void setGroup(List<MallOrderFormTicketBean> group) {
        this.group = group;
    }
}

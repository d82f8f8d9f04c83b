package com.jalranex.ifood.module.mall.orderform.bean.common;

import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutOrderFormTicketBean;

/**
 * One coupon offered on the order form's ticket screen, parsed from one inner array of the
 * coupon answer. groupNumber is the index of that inner array (set after parsing); status "1"
 * marks a chosen coupon and "0" one not chosen.
 */
public class MallOrderFormTicketBean extends TakeOutOrderFormTicketBean {
}

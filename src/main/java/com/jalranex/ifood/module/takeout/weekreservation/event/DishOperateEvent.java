/*
 * Carries the ReservationDishInfoBean an operation refers to. The no-argument constructor leaves
 * chooseDish null.
 */
package com.jalranex.ifood.module.takeout.weekreservation.event;

import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;

/**
 * 菜品操作事件
 *
 */
public class DishOperateEvent extends ReservationEvent{
    public ReservationDishInfoBean chooseDish;
    public DishOperateEvent(ReservationDishInfoBean chooseDish){
        this.chooseDish = chooseDish;
    }


    public DishOperateEvent() {
    }
}

/*
 * Groups the event objects posted on EventBus when a dish cell in the week grid is viewed,
 * increased, decreased or deleted. Each nested class carries the SingleDateResercation cell it
 * refers to in a public field set by its constructor. showDishDetailEvent also carries a list,
 * which DateChooseFragment fills with every chosen cell in the grid.
 */
package com.jalranex.ifood.module.takeout.weekreservation.event;

import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;

import java.util.List;

/**
 * 编辑菜品的Event
 *
 */
public class DishEditEvent {

    /**
     * 查看大图事件
     */
    public static class showDishDetailEvent {

        /**
         * The cell that was tapped.
         */
        public SingleDateResercation singleDateResercation;
        public List<SingleDateResercation> dishChooseList;

        public showDishDetailEvent(SingleDateResercation singleDateResercation, List<SingleDateResercation> dishChooseList) {
            this.singleDateResercation = singleDateResercation;
            this.dishChooseList = dishChooseList;
        }
    }

    /**
     * 增加菜品件数
     */
    public static class AddDishAmountEvent {
        public SingleDateResercation singleDateResercation;

        public AddDishAmountEvent(SingleDateResercation singleDateResercation) {
            this.singleDateResercation = singleDateResercation;
        }
    }

    /**
     * 减少菜品件数
     */
    public static class ReduceDishAmountEvent {
        public SingleDateResercation singleDateResercation;

        public ReduceDishAmountEvent(SingleDateResercation singleDateResercation) {
            this.singleDateResercation = singleDateResercation;
        }
    }

    /**
     * 删除菜品事件
     */
    public static class DeleteDishEvent {
        public SingleDateResercation singleDateResercation;

        public DeleteDishEvent(SingleDateResercation singleDateResercation) {
            this.singleDateResercation = singleDateResercation;
        }
    }
}

/*
 * Top level of the reservation dish answer: only a brand list, with plain accessors.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.bean;

import java.util.List;

/**
 * 预约菜品接口返回的数据：按品牌分组的菜单
 */

public class ReservationDishResponseBean {

    //品牌 List，接口没有brandList时为null
    private List<ReservationBrandBean> brandList;

    public List<ReservationBrandBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<ReservationBrandBean> brandList) {
        this.brandList = brandList;
    }
}

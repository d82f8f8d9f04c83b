/*
 * Holds one menu category: its dishes, id, name, how many of its dishes are currently selected,
 * and whether it is the highlighted category. ReservationDishModel changes chooseTotalNum whenever
 * a dish count changes and sets the click status for a whole brand at once; the class itself only
 * stores values.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜品品类
 */

public class ReservationDishCategoryBean implements Serializable {
    /**
     * Fixed id for Java serialization, so stored instances stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -633821275310170792L;
    //菜品信息 List
    private List<ReservationDishInfoBean> dishList;
    //品类ID
    private String categoryId;
    //当前品类已选择数量
    private int chooseTotalNum;
    //品类名称
    private String categoryName;
    //品类点击状态
    private ReservationDishCategoryClickStatus categoryClickStatus;

    public int isSupportInvoice;//是否有发票


    /**
     * chooseCategory sets CLOCK on exactly one category of a brand and NOT_CLOCK on every other
     * category of that brand.
     */
    public enum ReservationDishCategoryClickStatus {
        CLOCK,      //点击
        NOT_CLOCK   //未点击
    }

    public List<ReservationDishInfoBean> getDishList() {
        return dishList;
    }

    public void setDishList(List<ReservationDishInfoBean> dishList) {
        this.dishList = dishList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Starts at 0. It matches the sum of its dishes' counts only while every change goes through
     * the model's add, minus, delete and reset methods.
     */
    public int getChooseTotalNum() {
        return chooseTotalNum;
    }

    public void setChooseTotalNum(int chooseTotalNum) {
        this.chooseTotalNum = chooseTotalNum;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public ReservationDishCategoryClickStatus getCategoryClickStatus() {
        return categoryClickStatus;
    }

    public void setCategoryClickStatus(ReservationDishCategoryClickStatus categoryClickStatus) {
        this.categoryClickStatus = categoryClickStatus;
    }

}

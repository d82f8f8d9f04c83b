/*
 * Serializable category bean for the dish menu that holds an id, a display name, a chosen-count
 * integer, a click status and the list of dishes shown under it. Only getters and setters are
 * present, with no checks. The fragment reads the categories of a menu bean that comes out of an
 * argument Bundle through getSerializable, so this type must stay Serializable for that path.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

import java.io.Serializable;
import java.util.List;

public class DishCategoryBean implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized copies still load after compatible edits to the
     * fields.
     */
    private static final long serialVersionUID = -633821275310170792L;

    private String categoryId;
    /**
     * Plain counter with no checks, so any int value, including negative ones, is stored as given.
     */
    private int chooseTotalNum;
    private DishCategoryClickStatus categoryClickStatus;
    private String categoryName;
    /**
     * Public as well as exposed through the getter, so code such as the fragment's
     * refreshDishInfoList reads and edits the list directly; it may be null, and that loop skips
     * such categories.
     */
    public List<DishInfoBean> dishList; // 对应二级列表

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getChooseTotalNum() {
        return chooseTotalNum;
    }

    public void setChooseTotalNum(int chooseTotalNum) {
        this.chooseTotalNum = chooseTotalNum;
    }

    public DishCategoryClickStatus getCategoryClickStatus() {
        return categoryClickStatus;
    }

    public void setCategoryClickStatus(DishCategoryClickStatus categoryClickStatus) {
        this.categoryClickStatus = categoryClickStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<DishInfoBean> getDishList() {
        return dishList;
    }

    public void setDishList(List<DishInfoBean> dishList) {
        this.dishList = dishList;
    }

    /**
     * Two-state flag stored in categoryClickStatus; the field stays null until a setter call
     * assigns one of these.
     */
    public enum DishCategoryClickStatus {
        CLOCK, // 永远点击
        NOT_CLOCK // 永不点击
    }

}

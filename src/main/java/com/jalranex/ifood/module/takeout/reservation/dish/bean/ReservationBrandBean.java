/*
 * One brand of the reservation menu as parsed from the dish response: its id, its name, the
 * isOptional flag kept as text, and its dish categories. Only the getters and setters move data;
 * no field is checked or given a default, so categoryList stays null until it is set.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌：一个品牌一页，下面是该品牌的品类
 */

public class ReservationBrandBean implements Serializable {

    /**
     * Serializable because each brand travels whole in the fragment arguments ("dishValue").
     */
    private static final long serialVersionUID = 3916270581436283017L;

    //品牌ID
    private String brandId;
    //品牌名称
    private String brandName;
    //是否是搭配套餐，"true" 或 "false"
    private String isOptional;
    //品类 List
    private List<ReservationDishCategoryBean> categoryList;

    /**
     * Public int read directly by callers; 1 means the brand issues invoices.
     */
    public int isSupportInvoice;//是否有发票

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Kept as text, so compare it with "true" rather than parsing it as a boolean.
     */
    public String getIsOptional() {
        return isOptional;
    }

    public void setIsOptional(String isOptional) {
        this.isOptional = isOptional;
    }

    public List<ReservationDishCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ReservationDishCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }
}

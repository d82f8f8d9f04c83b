/*
 * One entry of the local shopping cart kept by MallShopCarDishModel: the entry's id, name and
 * store, how many units are in the cart, a unit price, and the goods it is made of. The model
 * matches entries by comboId and totals comboNum and price times count. It walks mallGoodsBeans
 * when it builds the order JSON.
 */
package com.jalranex.ifood.module.mall.localshopcar;

import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;

import java.util.List;

public class MallShopCarDishBean {
    /**
     * Units of this entry in the cart. The model starts it at 1 and removes the entry when a
     * decrement would bring it to 0.
     */
    private int comboNum;
    private String discount;
    private String comboId;
    private String storeId;
    private String storeName;
    private String comboName;
    /**
     * Per-unit price as a boxed Double; it must be set before the model totals the cart, because
     * getAllPrice unboxes it.
     */
    private Double comboCurrentPrice;
    private Double comboOldPrice;
    /**
     * Written into the order JSON as isDaBao "1" when true and "0" when false.
     */
    private boolean isOptional;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    private List<MallGoodsBean> mallGoodsBeans;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public Double getComboCurrentPrice() {
        return comboCurrentPrice;
    }

    public void setComboCurrentPrice(Double comboCurrentPrice) {
        this.comboCurrentPrice = comboCurrentPrice;
    }

    public Double getComboOldPrice() {
        return comboOldPrice;
    }

    public void setComboOldPrice(Double comboOldPrice) {
        this.comboOldPrice = comboOldPrice;
    }

    public List<MallGoodsBean> getMallGoodsBeans() {
        return mallGoodsBeans;
    }

    public void setMallGoodsBeans(List<MallGoodsBean> mallGoodsBeans) {
        this.mallGoodsBeans = mallGoodsBeans;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }
}

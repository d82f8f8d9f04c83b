/*
 * Combines private fields behind accessors with two public ints: stock has a getter but no setter
 * and currentAddToShopCarNum has neither, so code writes both directly. Everything, including the
 * cart count, is serialized with the bean.
 */
package com.jalranex.ifood.module.mall.goodlist.bean;

import java.io.Serializable;

/**
 * Description : 超市商品列表中的一个商品（商品列表、今日推荐、推荐商品、收藏转入详情共用）
 * Passed to the details screen as a Serializable extra under the key "mallGoodsBean".
 */
public class MallGoodsBean implements Serializable {

    /**
     * Fixed here so the stream id does not come from a computed value that would shift with any
     * change to the class.
     */
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String goodsName;
    private String storeId;
    private String storeName;
    /**
     * Prices and sales volume stay Strings as delivered; callers format or parse them.
     */
    private String currentPrice;
    private String salesVolume;
    private String imgUrl;
    /**
     * 库存 (read directly by the adapters; 0 means sold out)
     */
    public int stock;
    /**
     * 当前已加入购物车的数量 (filled in by the screens from MallShopCarDishModel)
     */
    public int currentAddToShopCarNum;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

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

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the same public field, so direct writes to stock show up here.
     */
    public int getStock() {
        return stock;
    }
}

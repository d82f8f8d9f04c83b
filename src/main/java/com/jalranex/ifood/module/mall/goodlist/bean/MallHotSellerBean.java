package com.jalranex.ifood.module.mall.goodlist.bean;

/**
 * Description : 超市商品列表顶部的热销商品（画廊中的一项）
 * Carries no sales volume or stock; the gallery copies its fields into a MallGoodsBean
 * before opening the details screen.
 */
public class MallHotSellerBean {

    private String goodsId;
    private String goodsName;
    private String storeId;
    private String storeName;
    private String currentPrice;
    private String imgUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

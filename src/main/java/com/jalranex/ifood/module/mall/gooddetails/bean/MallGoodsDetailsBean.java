/*
 * Plain data holder for one product's detail page, filled by fastjson in
 * MallGoodsDetailsModel.getData, which matches JSON keys to these getters and setters. Prices,
 * sales volume and the collect flag are kept as strings exactly as received, and no numeric
 * parsing happens here. goodPicList feeds the image carousel through getBannerBeans, while
 * recommendList carries other products as MallGoodsBean items. Any object field missing from the
 * JSON stays null.
 */
package com.jalranex.ifood.module.mall.gooddetails.bean;

import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;

import java.util.List;

/**
 * Description : 商品详情实体
 */

public class MallGoodsDetailsBean {

    private String goodsId;
    private String goodsName;
    private String oldPrice;
    private String currentPrice;
    private String salesVolume;
    private String goodDetails;
    private String isCollect;//收藏，关注标识
    /**
     * The only primitive field. It stays 0 when the response omits it, which looks the same as a
     * stock of zero.
     */
    private int stock;//库存
    /**
     * Null when the JSON has no picture list, so callers must check it before passing it to
     * getBannerBeans, which calls size() on it.
     */
    private List<MallGoodPicBean> goodPicList;
    /**
     * Reuses the product-list bean type, so recommended items carry that type's fields rather than
     * the full details.
     */
    private List<MallGoodsBean> recommendList;


    public List<MallGoodPicBean> getGoodPicList() {
        return goodPicList;
    }

    public void setGoodPicList(List<MallGoodPicBean> goodPicList) {
        this.goodPicList = goodPicList;
    }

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

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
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

    public String getGoodDetails() {
        return goodDetails;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setGoodDetails(String goodDetails) {
        this.goodDetails = goodDetails;
    }


    public List<MallGoodsBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<MallGoodsBean> recommendList) {
        this.recommendList = recommendList;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

}

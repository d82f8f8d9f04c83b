/*
 * Holds the mall goods-list data that MallGoodLisDishModel parses from JSON with fastjson: a title
 * for the hot-seller section, the hot-seller items and the goods items, all kept in plain fields
 * behind getters and setters.
 */
package com.jalranex.ifood.module.mall.goodlist.bean;

import java.util.List;

public class MallGoodLisBean {
    private String hotSellerTitle;
    private List<MallHotSellerBean> hotSellerBeanList;
    private List<MallGoodsBean> goodsList;

    public String getHotSellerTitle() {
        return hotSellerTitle;
    }

    public void setHotSellerTitle(String hotSellerTitle) {
        this.hotSellerTitle = hotSellerTitle;
    }

    public List<MallHotSellerBean> getHotSellerBeanList() {
        return hotSellerBeanList;
    }

    public void setHotSellerBeanList(List<MallHotSellerBean> hotSellerBeanList) {
        this.hotSellerBeanList = hotSellerBeanList;
    }

    public List<MallGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MallGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}

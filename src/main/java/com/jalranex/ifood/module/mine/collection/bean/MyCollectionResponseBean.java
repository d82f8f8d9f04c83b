/*
 * Holds the two lists that a collection response carries, collected stores and collected goods,
 * each with a plain getter and setter.
 */
package com.jalranex.ifood.module.mine.collection.bean;

import java.util.List;

public class MyCollectionResponseBean {
    /**
     * Either list stays null until its setter is called.
     */
    private List<MyCollectionStoreBean> storeRecordList;
    private List<MyCollectionGoodsBean> goodsRecordList;

    public List<MyCollectionStoreBean> getStoreRecordList() {
        return storeRecordList;
    }

    public void setStoreRecordList(List<MyCollectionStoreBean> storeRecordList) {
        this.storeRecordList = storeRecordList;
    }

    public List<MyCollectionGoodsBean> getGoodsRecordList() {
        return goodsRecordList;
    }

    public void setGoodsRecordList(List<MyCollectionGoodsBean> goodsRecordList) {
        this.goodsRecordList = goodsRecordList;
    }
}

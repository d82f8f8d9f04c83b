/*
 * Describes one collected store: its identity, its display data, a set of string flags that the
 * store list adapter turns into badges, and its service time frames. equals and hashCode rest only
 * on storeId and storeName, so list lookups and removals treat two beans with the same pair as the
 * same store. It is Serializable, as is the TimeFrame type it holds.
 */
package com.jalranex.ifood.module.mine.collection.bean;

import java.io.Serializable;
import java.util.List;

public class MyCollectionStoreBean implements Serializable {

    //商家id
    private String storeId;
    //商家名称
    private String storeName;
    //商家头像
    private String logo;
    //商家菜系备注
    private String cuisine;
    //商家综合评价
    private float storeRating;
    //商家总销量
    private String hasSelledNumber;
    /**
     * Each flag below is a string, and the adapter shows the matching badge only for the exact
     * value "true".
     */
    private String newProduct; // 是否新品 (true 是   false 否)
    private String subtract; // 是否减免 (true 是   false 否)
    private String free; // 是否免费 (true 是   false 否)
    private String ticket; // 是否票类 (true 是   false 否)
    private String subscribe; // 是否订阅 (true 是   false 否)
    private String piao; // 是否票类 (true 是   false 否)
    private String xin; // 是否新品 (true 是   false 否)
    private String special; // 是否特色 (true 是   false 否)
    //商家当前服务的所有时间段
    public  List<TimeFrame> timeFrameIdList;
    //商家当前正在营业的时间段
    public  TimeFrame currentTimeFrame;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    /**
     * Passed straight to RatingBar.setRating when a row is bound.
     */
    public float getStoreRating() {
        return storeRating;
    }

    public void setStoreRating(float storeRating) {
        this.storeRating = storeRating;
    }

    public String getHasSelledNumber() {
        return hasSelledNumber;
    }

    public void setHasSelledNumber(String hasSelledNumber) {
        this.hasSelledNumber = hasSelledNumber;
    }

    public String getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(String newProduct) {
        this.newProduct = newProduct;
    }

    public String getSubtract() {
        return subtract;
    }

    public void setSubtract(String subtract) {
        this.subtract = subtract;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getPiao() {
        return piao;
    }

    public void setPiao(String piao) {
        this.piao = piao;
    }

    public String getXin() {
        return xin;
    }

    public void setXin(String xin) {
        this.xin = xin;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * Two beans are equal when both storeId and storeName match; null or any other type gives
     * false. Precondition: the compared bean's storeId and storeName must be non-null, since
     * equals is called on them.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if ((object != null) && (object instanceof MyCollectionStoreBean)) {
            if (object instanceof MyCollectionStoreBean) {
                MyCollectionStoreBean myCollectionStoreBean = (MyCollectionStoreBean) object;

                if (myCollectionStoreBean.getStoreId().equals(storeId) && myCollectionStoreBean.getStoreName().equals(storeName)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Hashes the concatenation of id and name, so "12" and "Cafe" give the hash of "12Cafe". Beans
     * that are equal under equals share both fields and therefore share this hash.
     */
    @Override
    public int hashCode() {
        return (storeId + storeName).hashCode();
    }
}

/*
 * Describes one goods line of a cart entry as mutable properties. The type and package flags are
 * strings, so checks must compare text such as "0" or "1" rather than numbers. A package line
 * carries its contents in the nested list. The two public int fields have no accessors and are
 * read and written directly.
 */
package com.jalranex.ifood.module.mall.shopcar.bean;

import java.util.List;

/**
 * One line of a cart entry's goods list. goodsType "0" is a normal goods, "2" a gift and "3" a
 * trade-in (换购) item; isDaBao "1" marks a package whose goods are in goodsContainList.
 * Serialized as is into the settlement carJson.
 */
public class MallShopCarGoodsListBean {

    private String brandId;
    private String goodsID;
    private String goodsName;
    private String goodsPic;
    private String goodsPrice;//价格，字符串形式，计算时转为 BigDecimal
    private String goodsType;//0：普通商品 2：赠品 3：换购
    private String isDaBao;//0：普通 1：打包套餐
    /**
     * This is a primitive, so a JSON field that is absent leaves it at 0.
     */
    private int goodsAmount;
    /**
     * It stays null until it is set, and a line that is not a package need not have it set. Check
     * for null before iterating.
     */
    private List<MallShopCarGoodsBean> goodsContainList;
    public int currentAddToShopCarNum;//当前已加入本地购物车的数量（由购物车页从 MallShopCarDishModel 读入）
    /**
     * It defaults to 0 until it is assigned. Nothing in this class keeps currentAddToShopCarNum at
     * or below it.
     */
    public int stock;//库存

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getIsDaBao() {
        return isDaBao;
    }

    public void setIsDaBao(String isDaBao) {
        this.isDaBao = isDaBao;
    }

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public List<MallShopCarGoodsBean> getGoodsContainList() {
        return goodsContainList;
    }

    public void setGoodsContainList(List<MallShopCarGoodsBean> goodsContainList) {
        this.goodsContainList = goodsContainList;
    }
}

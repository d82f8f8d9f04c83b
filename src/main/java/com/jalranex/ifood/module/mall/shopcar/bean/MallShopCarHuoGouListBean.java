package com.jalranex.ifood.module.mall.shopcar.bean;

import java.math.BigDecimal;

/**
 * 换购活动中可选的一件换购商品：matchStandard 为换购所需达到的金额，check 为选择弹窗中的选中状态。
 */
public class MallShopCarHuoGouListBean {

    private String brandId;
    private String goodsID;
    private String goodsName;
    private String goodsPic;
    private String goodsPrice;//价格，字符串形式，计算时转为 BigDecimal
    private String goodsType;//0：普通商品 2：赠品 3：换购
    private int goodsAmount;
    private BigDecimal matchStandard;
    private boolean check;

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

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public BigDecimal getMatchStandard() {
        return matchStandard;
    }

    public void setMatchStandard(BigDecimal matchStandard) {
        this.matchStandard = matchStandard;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

package com.jalranex.ifood.module.mall.shopcar.bean;

import java.util.List;

/**
 * 结算时发给订单页的购物车数据：carJson 为每个购物车项一项（MallShopcarSendJson），
 * serialized by MallShopCarModel.settlementButtonData into {"carJson":[...]}.
 */
public class MallJSONSendJson {

    private List<Object> carJson;

    public List<Object> getCarJson() {
        return carJson;
    }

    public void setCarJson(List<Object> carJson) {
        this.carJson = carJson;
    }
}

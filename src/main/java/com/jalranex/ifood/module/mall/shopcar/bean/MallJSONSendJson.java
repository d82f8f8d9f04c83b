package com.jalranex.ifood.module.mall.shopcar.bean;

import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutJSONSendJson;

/**
 * 结算时发给订单页的购物车数据：carJson 为每个购物车项一项（MallShopcarSendJson），
 * serialized by MallShopCarModel.settlementButtonData into {"carJson":[...]}.
 */
public class MallJSONSendJson extends TakeOutJSONSendJson {
}

package com.jalranex.ifood.module.takeout.shopcar.bean;

/**
 * 换购活动中可选的一件换购商品，字段与赠品相同；matchStandard 为换购该商品所需达到的金额，check 为弹窗中的选中状态。
 */
public class TakeOutShopCarHuoGouListBean extends TakeOutShopCarGiveListBean {
}

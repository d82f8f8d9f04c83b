package com.jalranex.ifood.module.mall.shopcar.bean;

/**
 * 换购活动中可选的一件换购商品，字段与赠品相同：matchStandard 为换购所需达到的金额，check 为选择弹窗中的选中状态。
 */
public class MallShopCarHuoGouListBean extends MallShopCarGiveListBean {
}

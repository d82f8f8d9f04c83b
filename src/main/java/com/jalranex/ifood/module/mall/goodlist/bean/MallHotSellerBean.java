package com.jalranex.ifood.module.mall.goodlist.bean;

/**
 * Description : 超市商品列表顶部的热销商品（画廊中的一项）
 * The server sends no sales volume or stock for it; the gallery copies its fields into a
 * MallGoodsBean before opening the details screen.
 */
public class MallHotSellerBean extends MallGoodsBean {
}

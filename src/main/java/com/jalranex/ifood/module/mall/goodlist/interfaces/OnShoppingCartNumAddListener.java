/*
 * Callback a caller implements to be told that a shopping-cart count went up.
 */
package com.jalranex.ifood.module.mall.goodlist.interfaces;

public interface OnShoppingCartNumAddListener {
    void noticeNumAdd();
}

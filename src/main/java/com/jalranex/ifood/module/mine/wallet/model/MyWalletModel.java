/*
 * Parses wallet and payment JSON responses into beans with fastjson, and works out which coupon
 * index to slide to, left or right, from the coupon whose card id matches. The parse methods are
 * static and keep no state. The index methods are instance methods reached through one shared
 * instance.
 */
package com.jalranex.ifood.module.mine.wallet.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.wallet.bean.MyPrivilegeCouponBean;
import com.jalranex.ifood.module.mine.wallet.bean.MyWalletPayResponseBean;
import com.jalranex.ifood.module.mine.wallet.bean.MyWalletResponseBean;

import java.util.List;

public class MyWalletModel {
    private static MyWalletModel walletModel;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MyWalletModel getInstance() {
        if (null == walletModel) {
            walletModel = new MyWalletModel();
        }
        return walletModel;
    }


    /**
     * 解析钱包数据
     */
    public static MyWalletResponseBean getData(String response) {
        MyWalletResponseBean responses = JSON.parseObject(response, new TypeReference<MyWalletResponseBean>() {
        });
        return responses;
    }

    /**
     * 解析支付结果
     */
    public static MyWalletPayResponseBean getResponseData(String response) {
        MyWalletPayResponseBean responses = JSON.parseObject(response, new TypeReference<MyWalletPayResponseBean>() {
        });
        return responses;
    }

    /**
     * Returns the index just before the first match past position 0, else 0. For ids a, b, c: card
     * c gives 1, and card a, an unknown card or an empty list give 0. A null cardId throws.
     */
    public int leftView(List<MyPrivilegeCouponBean> myPrivilegeCouponBeans, String cardId) {
        int leftIndex = 0;
        for (int i = 0; i < myPrivilegeCouponBeans.size(); i++) {
            //左边索引向左滑
            MyPrivilegeCouponBean myPrivilegeCouponBean = myPrivilegeCouponBeans.get(i);
            if (cardId.equals(myPrivilegeCouponBean.getCardId())) {
                if (i > 0) {
                    leftIndex = i - 1;
                    break;
                }
            } else {
                leftIndex = 0;
            }
        }

        return leftIndex;

    }

    /**
     * Returns the index after the first match that is not last; otherwise the loop ends on the
     * last index. For ids a, b, c: card a gives 1, card c or an unknown card give 2, and an empty
     * list gives 0.
     */
    public int rightView(List<MyPrivilegeCouponBean> myPrivilegeCouponBeans, String cardId) {
        int rightIndex = 0;
        for (int i = 0; i < myPrivilegeCouponBeans.size(); i++) {
            //右边索引向右滑
            MyPrivilegeCouponBean myPrivilegeCouponBean = myPrivilegeCouponBeans.get(i);
            if (cardId.equals(myPrivilegeCouponBean.getCardId()) && i < (myPrivilegeCouponBeans.size() - 1)) {
                rightIndex = i + 1;
                break;
            }
            rightIndex = i;

        }

        return rightIndex;
    }

}

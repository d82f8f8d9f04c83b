/*
 * Process-wide Observable for finished payments. setData marks it as changed before notifying,
 * because Observable notifies nobody unless the changed flag is set.
 */
package com.jalranex.ifood.integration.pay.alipay;

import java.util.Observable;

/**
 * 支付结果的被观察者（单例）：支付成功后 setData 通知所有观察者，data 为支付成功的订单号
 */
public class PayResultObserver extends Observable {

    private static PayResultObserver payResultObserver;

    private PayResultObserver() {
    }

    public static synchronized PayResultObserver getInstance() {
        if (payResultObserver == null) {
            payResultObserver = new PayResultObserver();
        }
        return payResultObserver;
    }

    /**
     * 通知观察者支付完成
     */
    public void setData(Object data) {
        setChanged();
        // Observers receive the paid order number as the update argument.
        notifyObservers(data);
    }
}

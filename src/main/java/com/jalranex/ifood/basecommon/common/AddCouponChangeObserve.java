/*
 * A single shared Observable: getInstance creates it on the first call, and setData pushes any
 * object to every observer registered on it.
 */
package com.jalranex.ifood.basecommon.common;

import java.util.Observable;

public class AddCouponChangeObserve extends Observable {

    public static AddCouponChangeObserve instance;
    public static AddCouponChangeObserve getInstance() {
        if (null == instance) {
            instance = new AddCouponChangeObserve();
        }
        return instance;
    }
    private AddCouponChangeObserve() {}

    public void setData(Object data) {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(data);
    }
}

/*
 * One shared Observable created on first access; setData hands any object to each registered
 * observer through the standard Observable mechanism.
 */
package com.jalranex.ifood.basecommon.common;

import java.util.Observable;

public class ShopCarChangeObserve extends Observable {

    public static ShopCarChangeObserve instance;
    public static ShopCarChangeObserve getInstance() {
        if (null == instance) {
            instance = new ShopCarChangeObserve();
        }
        return instance;
    }
    private ShopCarChangeObserve() {}

    public void setData(Object data) {
        // setChanged comes first because notifyObservers only acts on a changed object.
        setChanged();
        notifyObservers(data);
    }
}

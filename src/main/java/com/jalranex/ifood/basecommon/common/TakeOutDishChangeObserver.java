/*
 * A shared Observable that getInstance creates once, on demand; setData forwards its argument to
 * every observer registered on that instance.
 */
package com.jalranex.ifood.basecommon.common;

import java.util.Observable;

public class TakeOutDishChangeObserver extends Observable {

    public static TakeOutDishChangeObserver instance;
    public static TakeOutDishChangeObserver getInstance() {
        if (null == instance) {
            instance = new TakeOutDishChangeObserver();
        }
        return instance;
    }
    private TakeOutDishChangeObserver() {}

    public void setData(Object data) {
        // The changed flag has to be raised first, or notifyObservers has no effect.
        setChanged();
        notifyObservers(data);
    }
}

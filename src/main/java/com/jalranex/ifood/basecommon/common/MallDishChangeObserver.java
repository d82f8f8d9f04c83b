/*
 * A shared Observable reached through getInstance; each setData call delivers its argument to
 * every observer added to this one instance.
 */
package com.jalranex.ifood.basecommon.common;

import java.util.Observable;

public class MallDishChangeObserver extends Observable {

    public static MallDishChangeObserver instance;
    public static MallDishChangeObserver getInstance() {
        if (null == instance) {
            instance = new MallDishChangeObserver();
        }
        return instance;
    }
    private MallDishChangeObserver() {}

    public void setData(Object data) {
        // Marking the object changed is what lets notifyObservers reach the observers.
        setChanged();
        notifyObservers(data);
    }
}

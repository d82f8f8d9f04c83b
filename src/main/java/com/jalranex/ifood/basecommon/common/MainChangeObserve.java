/*
 * Holds one lazily created Observable instance; setData broadcasts the given object to all of its
 * registered observers.
 */
package com.jalranex.ifood.basecommon.common;

import java.util.Observable;

public class MainChangeObserve extends Observable {

    public static MainChangeObserve instance;
    public static MainChangeObserve getInstance() {
        if (null == instance) {
            instance = new MainChangeObserve();
        }
        return instance;
    }
    private MainChangeObserve() {}

    public void setData(Object data) {
        // The flag must be set before notifying, or java.util.Observable skips the observers.
        setChanged();
        notifyObservers(data);
    }
}

/*
 * A lazily built, single shared Observable; callers add observers to it, and setData sends them
 * the object passed in, which may be of any type.
 */
package com.jalranex.ifood.basecommon.common;

import java.util.Observable;

public class ReservationMainChangeObserver extends Observable {

    public static ReservationMainChangeObserver instance;
    public static ReservationMainChangeObserver getInstance() {
        if (null == instance) {
            instance = new ReservationMainChangeObserver();
        }
        return instance;
    }
    private ReservationMainChangeObserver() {}

    public void setData(Object data) {
        // Without setChanged, the following notifyObservers call would return without notifying
        // anyone.
        setChanged();
        notifyObservers(data);
    }
}

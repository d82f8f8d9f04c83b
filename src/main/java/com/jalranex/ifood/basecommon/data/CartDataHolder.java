/*
 * Broadcasts cart changes to every registered Observer through one lazily created, process-wide
 * instance.
 */
package com.jalranex.ifood.basecommon.data;

import java.util.Observable;

/**
 * Process-wide observable for cart changes (e.g. "清空餐品" when a week order is submitted and the
 * chosen dishes are cleared). Observers receive the object passed to setData.
 */
public class CartDataHolder extends Observable {

	private static CartDataHolder instance;

	/**
	 * Synchronized so that two threads calling first at the same time still share one instance.
	 */
	public static synchronized CartDataHolder getInstance() {
		if (instance == null) {
			instance = new CartDataHolder();
		}
		return instance;
	}

	private CartDataHolder() {
	}

	public void setData(Object data) {
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// again, so each setData call notifies exactly once, synchronously, on the calling thread.
		setChanged();
		notifyObservers(data);
	}
}

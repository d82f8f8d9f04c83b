/*
 * Wraps one otto bus behind static register, unregister and post calls. MainThreadBus accepts
 * calls from any thread and moves an off-main post onto the main looper, so handlers run on the
 * main thread whichever thread posted.
 */
package com.jalranex.ifood.module.takeout.weekreservation;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the app's one otto Bus. Events posted from any thread are delivered to the subscribers on
 * the main thread (a post off the main thread is handed to the main looper). EventBus uses the
 * same bus, so a subscriber registered through either class hears posts made through either.
 */
public class EventBusHolder {

	/**
	 * TestServer reads this field by the name BUS through reflection to clear subscribers before
	 * each test, so renaming it breaks that.
	 */
	private static final Bus BUS = new MainThreadBus();

	public static void register(Object object) {
		BUS.register(object);
	}

	public static void unregister(Object object) {
		BUS.unregister(object);
	}

	public static void post(Object event) {
		BUS.post(event);
	}

	/**
	 * Bus that accepts calls from any thread and posts on the main thread.
	 */
	private static class MainThreadBus extends Bus {

		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		MainThreadBus() {
			// otto's default enforcer rejects calls made off the main thread; ANY allows them, and
			// post below does the thread switch itself.
			super(ThreadEnforcer.ANY);
		}

		@Override
		public void post(final Object event) {
			// On the main thread the handlers run before post returns; from another thread the
			// event is queued and handled only when the main looper reaches it.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				super.post(event);
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The qualified super call runs Bus.post rather than this override, so the
						// event is dispatched once without checking the thread again.
						MainThreadBus.super.post(event);
					}
				});
			}
		}
	}
}

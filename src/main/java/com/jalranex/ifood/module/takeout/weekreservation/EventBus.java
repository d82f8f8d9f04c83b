/*
 * Every method forwards its argument unchanged to EventBusHolder, and the private constructor
 * keeps the class from being instantiated, so it is used only through these static calls.
 */
package com.jalranex.ifood.module.takeout.weekreservation;

/**
 * 事件总线（otto）的静态入口，与EventBusHolder共用同一个Bus：register/unregister订阅者，post事件
 * （任何线程post，订阅者都在主线程收到）。
 */
public class EventBus {

	private EventBus() {
	}

	public static void register(Object object) {
		EventBusHolder.register(object);
	}

	public static void unregister(Object object) {
		EventBusHolder.unregister(object);
	}

	public static void post(Object event) {
		EventBusHolder.post(event);
	}
}

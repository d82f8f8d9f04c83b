/*
 * Shared test helper with three jobs. start() returns the shared in-process StubServer.
 * idleUntil() drives the main looper while answers from other threads arrive. As a Robolectric
 * lifecycle plugin, onSetupApplicationState runs before each test and clears what earlier tests
 * left in the app's statics: the otto subscribers, the observable lists, and AppManager's activity
 * stack. Some of these are reached by reflection through private field names (BUS, activityStack,
 * handlersByType, target), so renaming any of them makes every test fail.
 */
package com.jalranex.ifood;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalranex.ifood.basecommon.common.AddCouponChangeObserve;
import com.jalranex.ifood.basecommon.common.MainChangeObserve;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.data.CartDataHolder;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.squareup.otto.Bus;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.StubServer;

/**
 * The one shared test helper: the stand-in server in-process, and idling the main looper until an answer arrives.
 * <p>
 * Robolectric also runs it before each test (src/test/resources/META-INF/services names it): each test gets a new
 * Application, but the app keeps its otto bus (EventBusHolder) and its observables (PayResultObserver, the
 * basecommon.common ones, CartDataHolder) in statics, where the screens and Applications of earlier tests stayed
 * registered and went on reacting to the next test's events. Each test starts with nobody registered there, as in a
 * new process.
 */
public class TestServer implements TestEnvironmentLifecyclePlugin {

	public static StubServer start() {
		try {
			return StubServer.shared();
		} catch (Exception e) {
			// The checked exception is wrapped so callers, such as BeforeClass methods, need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (10 s at most); fails when it never does. */
	public static void idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			// The condition is checked before any idling, so an already true condition returns at
			// once. Each later pass idles the main looper, then sleeps 20 ms so other threads can
			// post.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for the app");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			// An exception from the condition or from an interrupted sleep is rethrown unchecked.
			// The timeout's AssertionError passes through unchanged.
			throw new IllegalStateException(e);
		}
	}

	/** Before each test: what earlier tests registered on the app's bus and observables, and the screens AppManager keeps, are let go. */
	@Override
	public void onSetupApplicationState() {
		// Without a main looper no earlier test has run in this sandbox, so there is nothing to
		// clear.
		if (Looper.getMainLooper() == null) {
			return; // the first test of this sandbox: nothing has run yet
		}
		// The bus is cleared first, then each observable. A screen left from an earlier test can
		// no longer react to this test's events.
		unregisterAll(busOf());
		PayResultObserver.getInstance().deleteObservers();
		AddCouponChangeObserve.getInstance().deleteObservers();
		MainChangeObserve.getInstance().deleteObservers();
		MallDishChangeObserver.getInstance().deleteObservers();
		ReservationMainChangeObserver.getInstance().deleteObservers();
		ShopCarChangeObserve.getInstance().deleteObservers();
		TakeOutDishChangeObserver.getInstance().deleteObservers();
		CartDataHolder.getInstance().deleteObservers();
		try {
			Field screens = AppManager.class.getDeclaredField("activityStack");
			screens.setAccessible(true);
			// Sets the static stack to null rather than emptying it, so screens held from earlier
			// tests are dropped entirely.
			screens.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Bus busOf() {
		try {
			// The field is read on EventBusHolder, where it is declared, and comes back as a
			// MainThreadBus.
			Field bus = EventBusHolder.class.getDeclaredField("BUS");
			bus.setAccessible(true);
			return (Bus) bus.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Unregisters every subscriber of the bus (otto has no call for that: its handlers by event type name them). */
	@SuppressWarnings("unchecked")
	private static void unregisterAll(Bus bus) {
		try {
			// handlersByType is declared in Bus itself, so it is looked up there and not on the
			// MainThreadBus subclass.
			Field byType = Bus.class.getDeclaredField("handlersByType");
			byType.setAccessible(true);
			Field target = Class.forName("com.squareup.otto.EventHandler").getDeclaredField("target");
			target.setAccessible(true);
			// An identity set holds each subscriber once, even when it handles several event
			// types. otto's unregister rejects an object that is no longer registered, so a second
			// call would fail.
			Set<Object> subscribers = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			for (Set<Object> handlers : ((Map<Class<?>, Set<Object>>) byType.get(bus)).values()) {
				for (Object handler : handlers) {
					subscribers.add(target.get(handler));
				}
			}
			// Subscribers are gathered first and unregistered afterwards, so the handler map is
			// not changed while it is being walked.
			for (Object subscriber : subscribers) {
				bus.unregister(subscriber);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

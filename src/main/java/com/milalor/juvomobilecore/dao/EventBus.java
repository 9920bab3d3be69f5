package com.milalor.juvomobilecore.dao;

import com.squareup.otto.Bus;

/**
 * The app's bus between the screens and the DAO layer: screens post requests and subscribe to
 * the responses. Like Otto, it is used from the main thread.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Bus bus = new Bus();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}

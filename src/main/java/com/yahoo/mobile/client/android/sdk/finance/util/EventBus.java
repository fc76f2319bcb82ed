package com.yahoo.mobile.client.android.sdk.finance.util;

import android.util.Pair;

import java.util.Observable;

/**
 * The SDK's message bus: each published message goes to the observers, as a pair of the message
 * name and its data.
 */
public final class EventBus extends Observable {
    private static final EventBus INSTANCE = new EventBus();

    private EventBus() {}

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void publish(String message) {
        publish(message, null);
    }

    public void publish(String message, Object data) {
        setChanged();
        notifyObservers(new Pair<String, Object>(message, data));
    }
}

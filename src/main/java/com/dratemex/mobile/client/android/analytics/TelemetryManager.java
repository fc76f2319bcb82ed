package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Main class for loading {@link TelemetryListener} into the listener list.
 * Holds current list of all listeners and provides event posting functionality
 */
public class TelemetryManager implements TelemetryListener {
    /**
     * Copy-on-write lets listeners be added or removed while onEvent is iterating, without a
     * ConcurrentModificationException; each dispatch sees a snapshot.
     */
    private CopyOnWriteArraySet<TelemetryListener> mTelemetryListeners;

    public TelemetryManager() {
        mTelemetryListeners = new CopyOnWriteArraySet<>();
        loadDefaultTelemetry();
    }

    /**
     * Null listeners are ignored, so onEvent never calls a null listener.
     */
    public void addTelemetryListener(TelemetryListener telemetry) {
        if (telemetry != null) {
            mTelemetryListeners.add(telemetry);
        }
    }

    public void removeTelemetryListener(TelemetryListener telemetry) {
        mTelemetryListeners.remove(telemetry);
    }

    /**
     * Every new manager starts with one debug listener, the event logger; destroy removes it as well.
     */
    private void loadDefaultTelemetry() {
        mTelemetryListeners.add(new EventLogger());
    }

    @Override
    public void onEvent(TelemetryEvent telemetryEvent) {
        // An exception thrown by one listener stops delivery to the listeners after it.
        for (TelemetryListener telemetryListener : mTelemetryListeners) {
            telemetryListener.onEvent(telemetryEvent);
        }
    }

    public void destroy() {
        mTelemetryListeners.clear();
    }

    /**
     * Returns the live set, so callers can change the listeners directly.
     */
    public Set<TelemetryListener> getTelemetries() {
        return mTelemetryListeners;
    }
}
